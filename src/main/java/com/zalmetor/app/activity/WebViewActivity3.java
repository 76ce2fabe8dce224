package com.zalmetor.app.activity;

/**
 * Web page for external Tmall/Taobao links: loads the "url" extra under the "title" extra.
 * It is WebViewActivity under its own name, since callers start it by class.
 */
public class WebViewActivity3 extends WebViewActivity {
}
