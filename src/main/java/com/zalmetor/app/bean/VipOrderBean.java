package com.zalmetor.app.bean;

import java.util.List;

/**
 * Serves both as one page of Vipshop orders (list) and as one order.
 */
public class VipOrderBean {

    public String order_sn;
    public String title;
    public String img;
    public String status_text;
    public String price;
    public String commission;
    public String rate;
    public String create_time;

    private List<VipOrderBean> list;

    public List<VipOrderBean> getList() {
        return list;
    }
}
