/*
 * Carries one mall product as public String fields with no behaviour; number-like values such as
 * price stay text. The list field holds more ShopMallGoodsBean objects, so one instance can carry
 * a nested list of products alongside banner strings.
 */
package com.zalmetor.app.bean;

import java.util.List;

public class ShopMallGoodsBean {

    public String goods_id;
    public String goods_code;
    public String img;
    public String goods_name;
    public String price;
    public String old_price;
    public String sales_volume;
    public String give_point;
    public String deduction_point;
    public String deduction_money;
    public String reward_basis;
    public String inventory;
    public String brand_id;
    public String cat_id;
    public String clicknum;
    public String description;
    public String is_gift_goods;
    public String createtime;
    public String tmp_img;
    public String custom_time;
    public String group_name;

    public List<String> banner;

    public List<ShopMallGoodsBean> list;

    public String jiang;
}
