/*
 * Supplies only the title that PlainActivity's bare title-bar page shows.
 */
package com.zalmetor.app.activity;

/**
 * 排行榜: the ranking page, opened from the home grid (types 15 and 23) and from web pages (jump id 8).
 */
public class PHBActivity extends PlainActivity {

    @Override
    protected String title() {
        return "排行榜";
    }
}
