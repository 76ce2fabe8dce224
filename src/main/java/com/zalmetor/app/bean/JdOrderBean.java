/*
 * Adds only list to the shared order fields. On the page object list holds the orders, and each
 * order reads the inherited fields.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * Serves both as one page of JD orders (list) and as one order.
 */
public class JdOrderBean extends OrderRowBean {

    private List<JdOrderBean> list;

    public List<JdOrderBean> getList() {
        return list;
    }
}
