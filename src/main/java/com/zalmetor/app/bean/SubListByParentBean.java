/*
 * Maps one parent's sub-category reply to a list of SubListByParentChildBean entries.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * Sub-categories of one parent category.
 */
public class SubListByParentBean {

    private List<SubListByParentChildBean> list;

    public List<SubListByParentChildBean> getList() {
        return list;
    }
}
