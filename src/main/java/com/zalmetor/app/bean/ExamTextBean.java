/*
 * Maps the exam text reply to data.res. getData is null if the reply had no data object, so check
 * it before calling getRes.
 */
package com.zalmetor.app.bean;

/**
 * Exam text reply: data.res is the text shown. Parsed with fastjson, so it has setters.
 */
public class ExamTextBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String res;

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }
    }
}
