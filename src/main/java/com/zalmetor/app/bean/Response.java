/*
 * Generic reply envelope. isSuccess is the only check on code, and getData is null when the reply
 * carried no data.
 */
package com.zalmetor.app.bean;

/**
 * The server's reply envelope: {"code": 0, "msg": "...", "data": {...}}. Code 0 is success, as
 * everywhere in the app where the raw JSON "code" is read.
 */
public class Response<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        // Any nonzero code, negative values included, counts as failure.
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
