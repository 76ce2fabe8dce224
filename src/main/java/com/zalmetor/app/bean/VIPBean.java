/*
 * Fields are private with getters only and no setters, so values come only from deserialization
 * and app code can read them but not change them. A page object carries just list, and each
 * element carries the goods fields.
 */
package com.zalmetor.app.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * Serves both as one page of Vipshop goods (list) and as one goods item. Prices and discount are
 * numeric text; commission is null when the payload has none; storeInfo is the raw store object
 * (its "storeName" is shown). Passed in a Bundle, so it is Serializable.
 */
public class VIPBean implements Serializable {

    /**
     * Typed to this same class, so each element is itself a VIPBean read through the goods
     * getters; on an element this list stays null.
     */
    private List<VIPBean> list;

    private String goodsId;
    private String goodsName;
    private String goodsThumbUrl;
    private String marketPrice;
    private String vipPrice;
    private String discount;
    private String commission;

    /**
     * Unlike the other fields it is public and untyped, so callers read its keys directly; it
     * stays null when nothing sets it. The fastjson JSONObject is Serializable, so the bean can
     * still go into a Bundle.
     */
    public JSONObject storeInfo;

    public List<VIPBean> getList() {
        return list;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsThumbUrl() {
        return goodsThumbUrl;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getCommission() {
        return commission;
    }
}
