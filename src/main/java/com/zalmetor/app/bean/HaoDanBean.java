/*
 * Carries one goods item between screens as plain public text fields.
 */
package com.zalmetor.app.bean;

import java.io.Serializable;

/**
 * One Haodanku goods item, all values as text. shoptype "B" or "1" means Tmall; prices, sales,
 * rates and commission are parsed by their readers. Passed in a Bundle, so it is Serializable.
 */
public class HaoDanBean implements Serializable {

    public String itemid;
    public String itemtitle;
    public String itemshorttitle;
    public String itempic;
    public String itemprice;
    public String itemendprice;
    public String itemsale;
    public String couponmoney;
    public String tkrates;
    public String tkmoney;
    /**
     * Compared as text: "B" and "1" both mean Tmall, and any other value does not.
     */
    public String shoptype;
    public String shopname;
}
