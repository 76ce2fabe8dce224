package com.zalmetor.app.activity;

/**
 * Web page of the system charter: loads the "url" extra under the "title" extra.
 * It is WebViewActivity under its own name, since callers start it by class.
 */
public class SystemWeBetActivity extends WebViewActivity {
}
