/*
 * Maps one page of pushed messages to MsgItem entries. Each entry is a set of text values read
 * through getters and filled only by parsing. cps_type picks the platform the message concerns,
 * and goods_id and order_id sit alongside it.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * One page of pushed messages.
 */
public class MsgBean {

    private List<MsgItem> list;

    public List<MsgItem> getList() {
        return list;
    }

    /**
     * One message. cps_type names the platform ("tb", "jd", "pdd", "vip"), user_type is numeric
     * text, is_read is "Y" once read.
     */
    public static class MsgItem {

        private String id;
        /**
         * The codes are lower case, so string comparisons against them are case sensitive.
         */
        private String cps_type;
        private String goods_id;
        /**
         * Numeric text, so compare it as a string or parse it first.
         */
        private String user_type;
        private String phone;
        private String title;
        private String order_id;
        private String create_time;
        private String content;
        /**
         * Only "Y" marks a read message. Any other text, or no value, counts as unread under that
         * rule.
         */
        private String is_read;
        private String img;

        public String getId() {
            return id;
        }

        public String getCps_type() {
            return cps_type;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getPhone() {
            return phone;
        }

        public String getTitle() {
            return title;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public String getIs_read() {
            return is_read;
        }

        public String getImg() {
            return img;
        }
    }
}
