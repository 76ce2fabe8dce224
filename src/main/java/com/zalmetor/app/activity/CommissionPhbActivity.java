/*
 * Supplies only its title to PlainActivity and has no other behaviour of its own.
 */
package com.zalmetor.app.activity;

/**
 * 佣金排行榜: the commission ranking page, opened from web pages (jump id 24).
 */
public class CommissionPhbActivity extends PlainActivity {

    @Override
    protected String title() {
        return "佣金排行榜";
    }
}
