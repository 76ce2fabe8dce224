/*
 * Carries one Pinduoduo item between screens as public text fields. It is Serializable so it can
 * go in a Bundle, and the prices need parsing before use.
 */
package com.zalmetor.app.bean;

import java.io.Serializable;

/**
 * One Pinduoduo goods item as the favourites list shows it; prices are yuan as text.
 */
public class PddGoodsBean implements Serializable {
    public String goods_id;
    public String goods_name;
    public String goods_thumbnail_url;
    public String min_group_price;
    public String min_normal_price;
    public String coupon_discount;
    public String sales_tip;
    public String mall_name;
    public String commission;
}
