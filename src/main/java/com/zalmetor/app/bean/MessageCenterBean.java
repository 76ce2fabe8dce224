/*
 * Maps one page of articles to MessageCenterChildBean entries. Every value is text read through
 * getters, and with no setters the objects are filled only by parsing.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * One page of articles.
 */
public class MessageCenterBean {

    private List<MessageCenterChildBean> list;

    public List<MessageCenterChildBean> getList() {
        return list;
    }

    /**
     * One article: href is its video URL, img a path relative to the host, id opens it in NewsActivity.
     */
    public static class MessageCenterChildBean {

        private String id;
        private String pubtime;
        private String title;
        private String href;
        /**
         * Relative, so the host must be put in front of it before loading.
         */
        private String img;

        public String getId() {
            return id;
        }

        public String getPubtime() {
            return pubtime;
        }

        public String getTitle() {
            return title;
        }

        public String getHref() {
            return href;
        }

        public String getImg() {
            return img;
        }
    }
}
