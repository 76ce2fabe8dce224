package com.zalmetor.app.activity;

/**
 * 拼多多: the 拼多多 channel, opened from the home grid (type 22) and from web pages (jump id 10).
 */
public class PddActivity extends PlainActivity {

    @Override
    protected String title() {
        return "拼多多";
    }
}
