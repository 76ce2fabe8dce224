package com.zalmetor.app.bean;

import java.util.List;

/**
 * Serves both as one page of Meituan orders (list) and as one order.
 */
public class MtOrderBean {

    public String order_sn;
    public String title;
    public String img;
    public String status_text;
    public String price;
    public String commission;
    public String rate;
    public String create_time;

    public List<MtOrderBean> list;
}
