/*
 * Maps the category page to a list of ShopTabsChildBean. Check the list for null before iterating.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * Category list page: list holds the categories, null when the payload has none.
 */
public class ShopTabsBean {

    private List<ShopTabsChildBean> list;

    public List<ShopTabsChildBean> getList() {
        return list;
    }
}
