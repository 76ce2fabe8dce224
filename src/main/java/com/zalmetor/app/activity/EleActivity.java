/*
 * A plain page whose only own behavior is its 饿了么 title.
 */
package com.zalmetor.app.activity;

/**
 * 饿了么: the 饿了么 page, opened from the home grid (type "ele").
 */
public class EleActivity extends PlainActivity {

    @Override
    protected String title() {
        return "饿了么";
    }
}
