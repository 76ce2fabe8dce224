/*
 * Adds only list to the shared order fields. The page object's list holds the orders, and each
 * order reads the inherited fields.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * Serves both as one page of Suning orders (list) and as one order.
 */
public class SnOrderBean extends OrderRowBean {

    private List<SnOrderBean> list;

    public List<SnOrderBean> getList() {
        return list;
    }
}
