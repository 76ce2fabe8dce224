/*
 * Wraps one string for posting on an EventBus. Having no setter, the value is fixed once the event
 * is constructed.
 */
package com.zalmetor.app.bean;

/**
 * EventBus message carrying one string, stored as given.
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
