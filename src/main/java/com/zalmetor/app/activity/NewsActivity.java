/*
 * Shows one server article in a WebView. actionStart puts the id and title into the intent.
 * initData shows the title, posts the id and then loads the reply's HTML content. Errors end in a
 * toast and an empty page.
 */
package com.zalmetor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.https.HttpUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one article (the user agreement, the privacy policy) by its id, with the title it is opened with.
 */
public class NewsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Starting through here sets both extras that initData reads. A missing title is null, which
     * setText shows as empty text.
     */
    public static void actionStart(Context context, String id, String title) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        RequestParams params = new RequestParams();
        params.put("id", getIntent().getStringExtra("id"));
        HttpUtils.post("https://www.shop.example/app.php?c=Article&a=getArticle", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    // A code of 0, or a missing code that optInt reads as 0, counts as success.
                    if (object.optInt("code") == 0) {
                        String content = object.getJSONObject("data").optString("content");
                        // A null base URL loads the HTML as about:blank, so relative links and
                        // images in content do not resolve.
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    } else {
                        showToast(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing data object ends here.
                    showToast("服务器错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The toast shows the throwable's message, not the reply body.
                showToast(throwable.getMessage());
            }
        });
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
