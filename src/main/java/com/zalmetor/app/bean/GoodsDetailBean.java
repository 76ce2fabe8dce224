/*
 * Holds a product's detail as plain public fields: goodsMsg carries the main record, imglist its
 * images and skulist its per-SKU rows, and SkuArr entries sit inside goodsMsg as sku_arr. No
 * method reads or checks the values. Every number-like field, such as price or inventory, is a
 * String, so callers must parse it themselves and handle null or non-numeric text.
 */
package com.zalmetor.app.bean;

import java.util.List;

public class GoodsDetailBean {

    public DetailChild goodsMsg;

    public List<Imglist> imglist;

    public List<SkuList> skulist;

    public static class SkuList{

        public String sku;
        public String goods_sku_id;
        public String goods_id;
        public String img;
        public String price;
        public String give_point;
        public String deduction_point;
        public String deduction_money;
        public String inventory;


    }

    public static class SkuArr{

        public String attribute_name;
        public String attribute_id;
        public List<String> value_list;
    }

    /**
     * Imglist and DetailChild are non-static inner classes, so creating one directly needs an
     * enclosing GoodsDetailBean instance (outer.new Imglist()), unlike the static SkuList and
     * SkuArr.
     */
    public class Imglist{

        public String goods_img_id;
        public String goods_id;
        public String img;
        public String title;
        public String createtime;
    }

    public class DetailChild{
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
        public String brand_name;
        public String cat_id;
        public String brand_id;
        public String is_sale;

        public List<SkuArr> sku_arr;

        public String is_sku;
        public String clicknum;
        public String content;
        public String description;
        public String is_top;
        public String postage;
        public String store_id;
        public String store_img;
        public String merchant_id;
        public String merchant_name;
        public String store_name;
        public String group_name;
        public String is_gift_goods;
        public String createtime;
        public String tmp_img;
        public String custom_time;
    }
}
