/*
 * Holds one commission order as public text fields. With rate in tenths of a percent, "55" means
 * 5.5%.
 */
package com.zalmetor.app.bean;

/**
 * One commission order row. rate is in tenths of a percent; img is absolute or relative to the
 * host.
 */
public class FxBean {

    public String order_num;
    public String status_zh;
    public String title;
    public String add_time;
    public String profit_price;
    public String order_price;
    public String rate;
    public String img;
}
