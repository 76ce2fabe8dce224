/*
 * Common base of the per-platform order beans. All values are public text, so price, commission
 * and rate must be parsed before any arithmetic.
 */
package com.zalmetor.app.bean;

/**
 * One order as every platform's order list gives it: number, goods, picture, status, price,
 * commission, rate and creation time.
 */
public class OrderRowBean {
    public String order_sn;
    public String title;
    public String img;
    public String status_text;
    public String price;
    public String commission;
    public String rate;
    public String create_time;
}
