/*
 * Serves only as a namespace for BKItem; the outer class has no fields of its own.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * Holder of the feed post type.
 */
public class BkBean {

    /**
     * One feed post about a Taobao goods item. create_time is "yyyy-MM-dd HH:mm:ss"; prices and
     * commission_rate are numeric text; small_images is null when the post has only pict_url.
     */
    public static class BKItem {

        /**
         * All values are public text fields with no getters, read and written directly.
         */
        public String goods_id;
        public String goods_name;
        public String title;
        public String description;
        public String sola_image;
        public String pict_url;
        public List<String> small_images;
        public String couponmoney;
        public String itemendprice;
        public String zk_final_price;
        public String coupon_amount;
        public String commission_rate;
        public String volume;
        public String create_time;
    }
}
