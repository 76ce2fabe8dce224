/*
 * Tracks every open screen in one static list in creation order, which lets finishAll and
 * finishPreActivity close others. Each screen remembers the stored login token. On each return to
 * the front it compares the token and calls ReceiverIsLoginMessage once when it went from empty to
 * set. The lookup helpers post a goods id, then open either WebViewActivity with the returned name
 * and page, or the Vipshop detail screen with the first goods returned.
 */
package com.zalmetor.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.MainActivity;
import com.zalmetor.app.activity.VipDetailsActivity;
import com.zalmetor.app.activity.WebViewActivity;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.VIPBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.login.v2.WelActivity;
import com.zalmetor.app.widget.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: onCreate runs initUI() (which sets the content view), initData() and
 * initListener(), in that order. It gives toasts, a loading dialog, navigation helpers and the way
 * to login, and keeps the open screens so that finishAll()/finishPreActivity() can close them.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * The list is static, so every screen in the process shares it. Screens add themselves in
     * onCreate and leave in onDestroy, so list order is creation order.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /** The login token when the screen last came to the front: a new one means a login happened. */
    private String lastToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        // Taken at creation, so the first onResume compares against the login state the screen
        // opened with.
        lastToken = SPUtils.getStringData(this, "token", "");
        // initUI has to set the content view first, so initData and initListener find views that
        // exist.
        initUI();
        initData();
        initListener();
    }

    protected abstract void initUI();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    protected void onResume() {
        super.onResume();
        String token = SPUtils.getStringData(this, "token", "");
        // Only an empty-to-set change counts: lastToken "" with token "abc" gives true. Going from
        // "abc" to "xyz", or to "", gives false.
        boolean loggedIn = TextUtils.isEmpty(lastToken) && !TextUtils.isEmpty(token);
        // lastToken is updated on every resume, so the callback fires once per login rather than
        // on each later resume.
        lastToken = token;
        if (loggedIn) {
            ReceiverIsLoginMessage();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the screen goes, and the screen leaves the list so
        // finishAll no longer reaches it.
        closeLoadingDialog();
        activities.remove(this);
        super.onDestroy();
    }

    /** Runs when the user has logged in while this screen was open (seen when it comes back). */
    protected void ReceiverIsLoginMessage() {
    }

    public Activity getComeActivity() {
        return this;
    }

    /** Shows a short toast; may be called from any thread. */
    public void showToast(final String msg) {
        // Posting to the UI thread lets network callbacks show messages directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showShort(BaseActivity.this, msg);
            }
        });
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String msg) {
        // The dialog is created on first use and reused. Later calls only change its message and
        // show it if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createDialog(this);
            // A tap outside the dialog does not close it, so it stays until closeLoadingDialog.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setStatusBar(int color) {
        // The status bar colour can be set only from Lollipop on. Older versions keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    public String getTextEditValue(EditText editText) {
        // Surrounding spaces are dropped, so an input of only spaces reads as empty.
        return editText.getText().toString().trim();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Opens the login entry screen. */
    public void gotoLogin() {
        startActivity(new Intent(this, WelActivity.class));
    }

    /** Closes every open screen of this kind, back to the home shell (which stays open). */
    public void finishAll() {
        // The loop runs over a copy because screens remove themselves from the list. MainActivity
        // is skipped, so the home shell stays.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    /** Closes the screen opened just before this one (the earlier step of the login flow). */
    public void finishPreActivity() {
        // Example: with the list [Main, A, B] and a call from B, i is 2 and A closes. From Main, i
        // is 0 and nothing happens. A screen missing from the list gets -1 and also closes
        // nothing.
        int i = activities.indexOf(this);
        if (i > 0) {
            activities.get(i - 1).finish();
        }
    }

    /** Looks the JD goods up and opens its page (there is no JD detail screen). */
    public void getJdGoodsRequest(String goodsId) {
        openGoodsPage("https://www.shop.example/app.php?c=Jingdong&a=getGoodsDetail", goodsId);
    }

    /** Looks the Pinduoduo goods up and opens its page (there is no PDD detail screen). */
    public void getPddDetail(String goodsId) {
        openGoodsPage("https://www.shop.example/app.php?c=Pdd&a=getGoodsDetail", goodsId);
    }

    /** Asks url for the goods and opens the page it links (data.url) under the goods' name. */
    private void openGoodsPage(String url, String goodsId) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        // The reply's data is read as a flat string map, and goods_name and url are taken from it.
        HttpUtils.post(url, params, new onOKJsonHttpResponseHandler<Map<String, String>>(new TypeToken<Response<Map<String, String>>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // When the request itself fails, the response text is shown as the toast.
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Response<Map<String, String>> datas) {
                // A reply the server marks unsuccessful shows its message instead of opening a
                // page.
                if (datas.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", datas.getData().get("goods_name"));
                    bundle.putString("url", datas.getData().get("url"));
                    // WebViewActivity reads title and url as intent extras, which is where
                    // putExtras places these keys.
                    openActivity(WebViewActivity.class, bundle);
                } else {
                    showToast(datas.getMsg());
                }
            }
        });
    }

    /** Looks the Vipshop goods up and opens its detail screen, which takes it as a Bundle under "goods". */
    public void getVipDetail(String goodsId) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        HttpUtils.post("https://www.shop.example/app.php?c=Vip&a=getGoodsDetail", params, new onOKJsonHttpResponseHandler<VIPBean>(new TypeToken<Response<VIPBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Response<VIPBean> datas) {
                // Only the first goods of the list is opened. A null or empty list is handled like
                // a failure and shows the server's message.
                if (datas.isSuccess() && datas.getData().getList() != null && !datas.getData().getList().isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods", datas.getData().getList().get(0));
                    Intent intent = new Intent(BaseActivity.this, VipDetailsActivity.class);
                    // The Bundle itself is the extra "goods", and the goods object sits inside it
                    // under the same key.
                    intent.putExtra("goods", bundle);
                    startActivity(intent);
                } else {
                    showToast(datas.getMsg());
                }
            }
        });
    }
}
