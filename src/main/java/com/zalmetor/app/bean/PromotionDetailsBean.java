package com.zalmetor.app.bean;

/**
 * Taobao goods detail: its pictures and main picture.
 */
public class PromotionDetailsBean {

    private SmallImagesBean small_images;

    private String pict_url;

    public SmallImagesBean getSmall_images() {
        return small_images;
    }

    public String getPict_url() {
        return pict_url;
    }

    /**
     * small_images arrives either as a list of URLs or as one URL string, so it is kept as an
     * Object (a List or a String after parsing).
     */
    public static class SmallImagesBean {

        private Object small_images;

        public Object getSmall_images() {
            return small_images;
        }
    }
}
