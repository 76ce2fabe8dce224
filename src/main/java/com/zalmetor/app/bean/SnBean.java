/*
 * Maps a Suning goods page: the outer list holds items, each with a CommodityInfo and a
 * commission. pictureUrl holds PictureUrl wrappers, so the first picture is
 * pictureUrl.get(0).picUrl after checking that the list is not empty.
 */
package com.zalmetor.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serves both as one page of Suning goods (list) and as one goods item. commission is null when
 * the payload has none. Passed in a Bundle, so every level is Serializable.
 */
public class SnBean implements Serializable {

    public List<SnBean> list;

    public CommodityInfo commodityInfo;

    public String commission;

    public static class CommodityInfo implements Serializable {

        public String commodityCode;
        public List<PictureUrl> pictureUrl;
        public String commodityName;
        public String commodityPrice;
        public String snPrice;
        public String supplierName;
    }

    public static class PictureUrl implements Serializable {

        public String picUrl;
    }
}
