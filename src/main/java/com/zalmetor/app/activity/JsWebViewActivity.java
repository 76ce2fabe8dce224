package com.zalmetor.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.jsbridge.NativeBridge;

import wendu.dsbridge.DWebView;

/**
 * Web page with the JS bridge: loads the "url" extra in a DWebView under the "title" extra; the page
 * calls NativeBridge (and may change the title through tvTitle).
 */
public class JsWebViewActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.web_view)
    DWebView webView;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptObject(new NativeBridge(this), null);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
