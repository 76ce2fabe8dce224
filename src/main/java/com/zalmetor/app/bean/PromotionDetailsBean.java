/*
 * Maps a Taobao goods detail reply whose values are text read through getters. small_images is
 * nested: the outer field is an object whose own small_images holds the pictures, either a list or
 * a single string. Readers must check its type before use.
 */
package com.zalmetor.app.bean;

/**
 * Taobao goods detail: its pictures and main picture, title, prices (text), coupon value, sales
 * and shop.
 */
public class PromotionDetailsBean {

    private SmallImagesBean small_images;

    private String pict_url;

    private String title;
    private String zk_final_price;
    private String reserve_price;
    private String coupon_amount;
    private String volume;
    private String shop_title;

    public SmallImagesBean getSmall_images() {
        return small_images;
    }

    public String getPict_url() {
        return pict_url;
    }

    public String getTitle() {
        return title;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getVolume() {
        return volume;
    }

    public String getShop_title() {
        return shop_title;
    }

    /**
     * small_images arrives either as a list of URLs or as one URL string, so it is kept as an
     * Object (a List or a String after parsing).
     */
    public static class SmallImagesBean {

        /**
         * Test with instanceof List before casting. A String is a single picture, and null means
         * the reply sent none.
         */
        private Object small_images;

        public Object getSmall_images() {
            return small_images;
        }
    }
}
