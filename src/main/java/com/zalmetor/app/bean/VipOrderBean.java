/*
 * Adds only the page list, typed to this same class, so every element also carries the order
 * fields inherited from OrderRowBean.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * Serves both as one page of Vipshop orders (list) and as one order.
 */
public class VipOrderBean extends OrderRowBean {

    private List<VipOrderBean> list;

    public List<VipOrderBean> getList() {
        return list;
    }
}
