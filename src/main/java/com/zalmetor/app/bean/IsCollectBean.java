/*
 * Holds only the favourite flag as text, with no setter, so it is filled by parsing.
 */
package com.zalmetor.app.bean;

/**
 * Favourite status of one goods item: is_collect is "Y" or "N".
 */
public class IsCollectBean {

    private String is_collect;

    public String getIs_collect() {
        return is_collect;
    }
}
