/*
 * cat_id is public and name private with a getter, so the two are read differently.
 */
package com.zalmetor.app.bean;

/**
 * One category: cat_id is sent back as the category filter, name is shown on the tab.
 */
public class ShopTabsChildBean {

    public String cat_id;

    private String name;

    public String getName() {
        return name;
    }
}
