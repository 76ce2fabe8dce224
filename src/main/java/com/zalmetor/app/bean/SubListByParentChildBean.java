/*
 * Both values are text with getters only, so the object is filled by parsing. The icon needs the
 * host put in front of it.
 */
package com.zalmetor.app.bean;

/**
 * One sub-category: name, and icon as a path relative to the host.
 */
public class SubListByParentChildBean {

    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
