package com.zalmetor.app.activity;

/**
 * Web page opened by the home routes (type 6): loads the "url" extra under the "title" extra.
 * It is WebViewActivity under its own name, since callers start it by class.
 */
public class WebViewActivity2 extends WebViewActivity {
}
