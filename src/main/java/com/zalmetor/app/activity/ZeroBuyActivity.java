package com.zalmetor.app.activity;

/**
 * 0元购: the zero-price page, opened from the home grid (type 11) and from web pages (jump id 15).
 */
public class ZeroBuyActivity extends PlainActivity {

    @Override
    protected String title() {
        return "0元购";
    }
}
