/*
 * The outer class has no fields or methods; only the static nested Item carries data, so it is
 * referred to as ZeroBuyBean.Item.
 */
package com.zalmetor.app.bean;

/**
 * Holder of the zero-price goods item type.
 */
public class ZeroBuyBean {

    /**
     * One goods item, all values as text; subsidy_amount and volume are parsed as numbers.
     */
    public static class Item {

        public String pict_url;
        public String goods_name;
        public String zk_final_price;
        public String coupon_amount;
        public String subsidy_amount;
        public String volume;
    }
}
