/*
 * Public fields, all text including is_share_vip, hold the profile values; user_msg and every
 * string stay null until something fills them, so readers must allow for null.
 */
package com.zalmetor.app.bean;

/**
 * The user's profile, the "data" of User getUserMsg.
 */
public class UserInfoBean {
    public UserMsg user_msg;

    public static class UserMsg {
        public String actual_name;
        public String user_code;
        public String bank_code;
        public String bank_name;
        public String is_share_vip;
        public String auth_code;
    }
}
