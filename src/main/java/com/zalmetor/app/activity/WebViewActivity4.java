package com.zalmetor.app.activity;

/**
 * Web page opened after a Taobao binding (started with no extras): loads the "url" extra, if any,
 * under the "title" extra.
 * It is WebViewActivity under its own name, since callers start it by class.
 */
public class WebViewActivity4 extends WebViewActivity {
}
