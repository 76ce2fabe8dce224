/*
 * Fills in default extras before WebViewActivity reads them, so a start with no url opens the
 * authorisation page built from the stored login token.
 */
package com.zalmetor.app.activity;

import com.zalmetor.app.common.SPUtils;

/**
 * Web page opened after a Taobao binding (started with no extras): loads the "url" extra, if any,
 * under the "title" extra; without one, the signed-in user's Taobao relation authorisation page.
 * It is WebViewActivity under its own name, since callers start it by class.
 */
public class WebViewActivity4 extends WebViewActivity {
    @Override
    protected void initData() {
        // The extras go into this screen's own intent before super.initData() reads it. A
        // caller-given title survives only when a url also came with it.
        if (!getIntent().hasExtra("url")) {
            getIntent().putExtra("title", "淘宝授权").putExtra("url", "https://www.app.example/wap.php?c=User&a=authTbRid&token="
                    + SPUtils.getStringData(this, "token", ""));
        }
        super.initData();
    }
}
