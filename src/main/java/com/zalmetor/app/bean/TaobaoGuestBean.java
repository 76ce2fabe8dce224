/*
 * Serves only as a namespace for TaobaoGuesChildtBean, one Taobao goods item. Its values are
 * filled by setters or by parsing and read through getters. Not every field has both a getter and
 * a setter, so check which one exists before using a field.
 */
package com.zalmetor.app.bean;

/**
 * Holder of the Taobao goods item type. All values are kept as text; prices, rates and volume are
 * parsed by their readers.
 */
public class TaobaoGuestBean {

    public static class TaobaoGuesChildtBean {

        /**
         * The rate as text. Parse it before computing any commission from it.
         */
        private String commission_rate;
        private String num_iid;
        /**
         * Has a setter but no getter, so in this class it is only written.
         */
        private String nick;
        private String pict_url;
        /**
         * Also set but never read here. pict_url is the picture that has a getter.
         */
        private String pic_url;
        private String title;
        /**
         * The sales count as text.
         */
        private String volume;
        /**
         * Both this and coupon_amount are text, so a price after the coupon needs both parsed,
         * e.g. "59.9" minus "10" gives 49.9.
         */
        private String zk_final_price;
        private String coupon_amount;
        private String shop_name;
        /**
         * Text, so compare it as a string, not as a number.
         */
        private String user_type;
        /**
         * Readable only: no setter exists, so it is filled by parsing.
         */
        private String commission;

        public String getCommission_rate() {
            return commission_rate;
        }

        public void setCommission_rate(String commission_rate) {
            this.commission_rate = commission_rate;
        }

        public String getNum_iid() {
            return num_iid;
        }

        public void setNum_iid(String num_iid) {
            this.num_iid = num_iid;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getPict_url() {
            return pict_url;
        }

        public void setPict_url(String pict_url) {
            this.pict_url = pict_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getZk_final_price() {
            return zk_final_price;
        }

        public void setZk_final_price(String zk_final_price) {
            this.zk_final_price = zk_final_price;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getCommission() {
            return commission;
        }
    }
}
