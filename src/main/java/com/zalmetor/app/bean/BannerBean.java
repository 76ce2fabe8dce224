/*
 * Uses one type for the page and its entries, so the outer object uses list and each entry uses
 * img.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * Serves both as the banner page (list) and as one banner (img, a path relative to the host).
 */
public class BannerBean {

    private List<BannerBean> list;

    private String img;

    public List<BannerBean> getList() {
        return list;
    }

    public String getImg() {
        return img;
    }
}
