/*
 * Plain bean: each getter and setter pair backs one private field. Because code is an int, it
 * defaults to 0 when nothing sets it, and that reads the same as a real code 0.
 */
package com.zalmetor.app.bean;

/**
 * Reply of the password, transfer and points calls: code 0 is success, msg the server's message,
 * data.sys_point the points balance. Parsed with fastjson, so it has setters.
 */
public class WhetherSetPwd {

    private int code;
    private String msg;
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

    public static class DataBean {

        /**
         * The balance is held as text, so callers must parse it before doing arithmetic; it is
         * null when there is no data.
         */
        private String sys_point;

        public String getSys_point() {
            return sys_point;
        }

        public void setSys_point(String sys_point) {
            this.sys_point = sys_point;
        }
    }
}
