/*
 * Maps one configurable entry. All four values are text, so type is matched as a string, not a
 * number.
 */
package com.zalmetor.app.bean;

/**
 * One home grid or banner entry: type picks where a tap goes, title and href describe the page,
 * type_value carries the goods, shop or app id.
 */
public class HomeGridBean {

    public String type;
    public String title;
    public String href;
    public String type_value;
}
