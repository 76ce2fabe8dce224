/*
 * Plain holder of the three identity strings; the constructor sets all of them at once, and the
 * public fields can be read or reassigned directly afterwards.
 */
package com.zalmetor.app.bean;

/**
 * The logged-in user's identity.
 */
public class UserBean {
    public String uid;
    public String group_id;
    public String token;

    public UserBean(String uid, String group_id, String token) {
        this.uid = uid;
        this.group_id = group_id;
        this.token = token;
    }
}
