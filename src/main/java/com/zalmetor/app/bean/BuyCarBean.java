/*
 * Carries one order line from the goods screen to checkout: setters fill it, a Bundle moves it,
 * and getters read it back. Every value is text, including num and the prices, so whoever totals a
 * line parses them. Nothing here checks them.
 */
package com.zalmetor.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One checkout line: goods, quantity, prices and points as text, and the chosen SKU values. It
 * travels to the checkout screen inside a Bundle, so it and its SKU values are Serializable.
 */
public class BuyCarBean implements Serializable {

    private String goods_id;
    private String goods_name;
    private String img;
    /**
     * Has a setter but no getter, so in this class it is only carried along with the object.
     */
    private String merchant_id;
    private String num;
    /**
     * Also write-only here: there is no getter for the old price.
     */
    private String old_price;
    private String price;
    private String deduction_point;
    private String postage;
    /**
     * Serialized with the bean, so the List placed here must itself be serializable, e.g. an
     * ArrayList. Otherwise writing the bean into a Bundle fails.
     */
    private List<Selectbean> selectbeans;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeduction_point() {
        return deduction_point;
    }

    public void setDeduction_point(String deduction_point) {
        this.deduction_point = deduction_point;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public List<Selectbean> getSelectbeans() {
        return selectbeans;
    }

    public void setSelectbeans(List<Selectbean> selectbeans) {
        this.selectbeans = selectbeans;
    }
}
