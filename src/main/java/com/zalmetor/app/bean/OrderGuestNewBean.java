/*
 * Maps one Taobao order page. Each OrderBean adds the courier code and tracking number to the
 * common order row.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * One page of Taobao orders.
 */
public class OrderGuestNewBean {

    private List<OrderBean> list;

    public List<OrderBean> getList() {
        return list;
    }

    /**
     * One Taobao order row.
     */
    public static class OrderBean extends OrderRowBean {
        /** The courier's code and the tracking number; empty while the order has not shipped. */
        public String logistics;
        public String express_number;
    }
}
