/*
 * Shows one web page in a WebView under a title bar, taking both from the intent's "title" and
 * "url" extras. The back label steps back through the page history before it closes the screen.
 */
package com.zalmetor.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;

/**
 * Plain web page: loads the "url" extra under the "title" extra (coupon pages, links). The other web
 * screens (WebViewActivity2/3/4, SystemWeBetActivity, JsWebViewActivity) are this one.
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        // JavaScript and DOM storage are both enabled, so pages that rely on scripts or local
        // storage can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link taps loading inside this WebView rather than
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With a missing or empty url, only the title is shown and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        // Back walks the WebView history one page at a time. Only when there is no earlier page
        // does the screen close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
