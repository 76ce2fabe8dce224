/*
 * Wraps a response envelope of an int code, a msg string and a data payload, with the user record
 * nested two levels down as data.user_msg and a level_list inside that. Values move through plain
 * getters and setters, and nothing validates or converts them. A getter returns whatever was last
 * set, or null (0 for code) if nothing was. Every user_msg value, including the counters and
 * flags, is a String, so any arithmetic or comparison on them needs parsing by the caller.
 */
package com.zalmetor.app.bean;

import java.util.List;

public class NewUserMsgBean {

    /**
     * Primitive int, so an unset code reads as 0 rather than null; callers cannot tell an absent
     * code from an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * May be null when the payload was never set, so chains like getData().getUser_msg() need a
     * null check at each step.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a NewUserMsgBean instance; it only adds one
     * level of nesting around user_msg.
     */
    public static class DataBean {

        private UserMsgBean user_msg;

        public UserMsgBean getUser_msg() {
            return user_msg;
        }

        public void setUser_msg(UserMsgBean user_msg) {
            this.user_msg = user_msg;
        }

        /**
         * Field names keep snake_case and the accessors follow them (getUser_code, not
         * getUserCode), so code that maps values by accessor or field name depends on these exact
         * spellings.
         */
        public static class UserMsgBean {

            private String user_code;
            private String bank_code;
            private String bank_name;
            /**
             * The dividend, exp and point fields are held as text, not numbers; for example,
             * joining day_dividend "1.5" and week_dividend "2" with + gives "1.52", so parse them
             * before any arithmetic.
             */
            private String day_dividend;
            private String week_dividend;
            private String total_dividend;
            private String is_exam;
            /**
             * is_exam, star_level and is_associate_partner are also Strings, so flag checks must
             * compare text rather than test a boolean.
             */
            private String star_level;
            private String is_associate_partner;
            private String monthly_dividend;
            private String monthly_estimate_dividend;
            private String long_dividend;
            private String tmp_exp;
            private String sys_exp;
            private String sys_point;

            public String getUser_code() {
                return user_code;
            }

            public void setUser_code(String user_code) {
                this.user_code = user_code;
            }

            public String getBank_code() {
                return bank_code;
            }

            public void setBank_code(String bank_code) {
                this.bank_code = bank_code;
            }

            public String getBank_name() {
                return bank_name;
            }

            public void setBank_name(String bank_name) {
                this.bank_name = bank_name;
            }

            public String getDay_dividend() {
                return day_dividend;
            }

            public void setDay_dividend(String day_dividend) {
                this.day_dividend = day_dividend;
            }

            public String getWeek_dividend() {
                return week_dividend;
            }

            public void setWeek_dividend(String week_dividend) {
                this.week_dividend = week_dividend;
            }

            public String getTotal_dividend() {
                return total_dividend;
            }

            public void setTotal_dividend(String total_dividend) {
                this.total_dividend = total_dividend;
            }

            public String getIs_exam() {
                return is_exam;
            }

            public void setIs_exam(String is_exam) {
                this.is_exam = is_exam;
            }

            public String getStar_level() {
                return star_level;
            }

            public void setStar_level(String star_level) {
                this.star_level = star_level;
            }

            public String getIs_associate_partner() {
                return is_associate_partner;
            }

            public void setIs_associate_partner(String is_associate_partner) {
                this.is_associate_partner = is_associate_partner;
            }

            public String getMonthly_dividend() {
                return monthly_dividend;
            }

            public void setMonthly_dividend(String monthly_dividend) {
                this.monthly_dividend = monthly_dividend;
            }

            public String getMonthly_estimate_dividend() {
                return monthly_estimate_dividend;
            }

            public void setMonthly_estimate_dividend(String monthly_estimate_dividend) {
                this.monthly_estimate_dividend = monthly_estimate_dividend;
            }

            public String getLong_dividend() {
                return long_dividend;
            }

            public void setLong_dividend(String long_dividend) {
                this.long_dividend = long_dividend;
            }

            public String getTmp_exp() {
                return tmp_exp;
            }

            public void setTmp_exp(String tmp_exp) {
                this.tmp_exp = tmp_exp;
            }

            public String getSys_exp() {
                return sys_exp;
            }

            public void setSys_exp(String sys_exp) {
                this.sys_exp = sys_exp;
            }

            public String getSys_point() {
                return sys_point;
            }

            public void setSys_point(String sys_point) {
                this.sys_point = sys_point;
            }

            /**
             * Declared after the accessors but still an ordinary field of UserMsgBean; the setter
             * stores the given list reference itself, so later changes to that list show through
             * getLevel_list.
             */
            private List<LevelListBean> level_list;

            public List<LevelListBean> getLevel_list() {
                return level_list;
            }

            public void setLevel_list(List<LevelListBean> level_list) {
                this.level_list = level_list;
            }

            /**
             * Each entry pairs a title with a serial_number, both text, so ordering entries by
             * serial_number compares strings: "10" sorts before "9".
             */
            public static class LevelListBean {

                private String title;
                private String serial_number;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSerial_number() {
                    return serial_number;
                }

                public void setSerial_number(String serial_number) {
                    this.serial_number = serial_number;
                }
            }
        }
    }
}
