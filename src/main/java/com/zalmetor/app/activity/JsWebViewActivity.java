/*
 * Registers NativeBridge on the web view, then runs WebViewActivity's setup.
 */
package com.zalmetor.app.activity;

import com.zalmetor.app.jsbridge.NativeBridge;

import wendu.dsbridge.DWebView;

/**
 * Web page with the JS bridge: WebViewActivity whose page (a DWebView) also calls NativeBridge (and may
 * change the title through tvTitle).
 */
public class JsWebViewActivity extends WebViewActivity {

    /**
     * A null namespace puts NativeBridge's methods in DSBridge's default namespace.
     */
    @Override
    protected void initData() {
        ((DWebView) webView).addJavascriptObject(new NativeBridge(this), null);
        super.initData();
    }
}
