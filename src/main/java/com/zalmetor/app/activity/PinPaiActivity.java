/*
 * Supplies only the title for PlainActivity's bare title-bar page.
 */
package com.zalmetor.app.activity;

/**
 * 品牌: the brand page, opened from web pages (jump id 21).
 */
public class PinPaiActivity extends PlainActivity {

    @Override
    protected String title() {
        return "品牌";
    }
}
