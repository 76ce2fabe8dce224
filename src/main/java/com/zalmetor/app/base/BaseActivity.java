package com.zalmetor.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.EditText;

import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.login.v2.WelActivity;
import com.zalmetor.app.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: onCreate runs initUI() (which sets the content view), initData() and
 * initListener(), in that order. It gives toasts, a loading dialog, navigation helpers and the way
 * to login, and keeps the open screens so that finishAll()/finishPreActivity() can close them.
 */
public abstract class BaseActivity extends FragmentActivity {
    private static final List<Activity> activities = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /** The login token when the screen last came to the front: a new one means a login happened. */
    private String lastToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        lastToken = SPUtils.getStringData(this, "token", "");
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
        boolean loggedIn = TextUtils.isEmpty(lastToken) && !TextUtils.isEmpty(token);
        lastToken = token;
        if (loggedIn) {
            ReceiverIsLoginMessage();
        }
    }

    @Override
    protected void onDestroy() {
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
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createDialog(this);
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    public String getTextEditValue(EditText editText) {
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

    /** Closes every open screen of this kind, back to the home shell. */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** Closes the screen opened just before this one (the earlier step of the login flow). */
    public void finishPreActivity() {
        int i = activities.indexOf(this);
        if (i > 0) {
            activities.get(i - 1).finish();
        }
    }
}
