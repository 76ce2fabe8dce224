/*
 * Carries one user id string, set at construction, in the public uid field.
 */
package com.zalmetor.app.bean.event;

public class UpUserEvent {
    public String uid;
    public UpUserEvent(String id) {
        uid = id;
    }
}
