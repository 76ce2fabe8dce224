/*
 * Pairs an attribute id with its value text, set only by the constructor since there are no
 * setters. It is Serializable so lists of it can travel inside BuyCarBean.
 */
package com.zalmetor.app.bean;

import java.io.Serializable;

/**
 * One chosen SKU value: the attribute it belongs to and the value text.
 */
public class Selectbean implements Serializable {

    private String attribute_id;
    private String value;

    public Selectbean(String attribute_id, String value) {
        this.attribute_id = attribute_id;
        this.value = value;
    }

    public String getAttribute_id() {
        return attribute_id;
    }

    public String getValue() {
        return value;
    }
}
