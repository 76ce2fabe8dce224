/*
 * attribute_id is an int here, while Selectbean keeps it as text.
 */
package com.zalmetor.app.bean;

/**
 * One SKU value shown as a chip.
 */
public class SkuBean {

    public int attribute_id;
    public String attribute_name;
    public String value;
}
