/*
 * Serves only as a namespace for Item, whose name and relative icon path are public text.
 */
package com.zalmetor.app.bean;

/**
 * Holder of the service icon entry type.
 */
public class SetBean {

    /**
     * One icon entry: icon is a path relative to the host.
     */
    public static class Item {

        public String icon;
        public String name;
    }
}
