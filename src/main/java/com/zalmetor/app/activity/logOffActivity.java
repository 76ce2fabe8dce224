/*
 * Runs the account-cancellation screen. The back and "no" buttons close it, and the cancel button
 * opens a confirmation dialog. Confirming shows a notice and posts the token to the logout
 * endpoint with a loading dialog shown during the request. Any parseable response clears the
 * cached credentials and the saved token, then opens the login screen and closes this one.
 */
package com.zalmetor.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ali.auth.third.ui.LoginWebViewActivity;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.CommonUtils;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class logOffActivity extends BaseActivity {

    private ACache mAcache;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_left)
    TextView tvLeft;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_log_off);
        ButterKnife.bind(this);

        // Turns off the parallax swipe-back gesture for this screen.
        ParallaxHelper.disableParallaxBack(this);
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("注销账号");

        // getData's success handler reads mAcache and skips the clearing step if it is still null.
        mAcache = ACache.get(this);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Both the back button and the "no" button only close the screen.
     */
    @OnClick({R.id.tv_left, R.id.no_btn, R.id.logoff_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.logoff_btn:
                Cancellationc();
                break;
            case R.id.no_btn:
                finish();
                break;
        }
    }

    /**
     * Asks for confirmation. Confirming shows a toast and sends the logout request (getData).
     */
    public void Cancellationc() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("示例商城");
        builder.setMessage("您确定要注销账号吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The notice is shown before the request is sent, whatever the request's outcome.
                showToast("工作人员会在7个工作日内进行处理~~");
                getData();
                dialog.dismiss();
            }

        });


        builder.show();
    }


    private void getData() {

        // With no network, an error toast is shown and no request is made.
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            return;
        } else {
            RequestParams params = new RequestParams();
            // The token comes from the static LoginWebViewActivity.token field, not from mAcache.
            params.put("token", LoginWebViewActivity.token);
            HttpUtils.post("https://www.shop.example/app.php?c=User&a=loginout", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        // If the cache is null nothing is cleared, but the user is still sent to
                        // the login screen.
                        if (mAcache == null) {

                        } else {
                            // Both branches clear the same keys, so the local credentials are
                            // wiped whether code is 0 or any other value.
                            if (code == 0) {
                                mAcache.put("token", "");
                                mAcache.put("group_id", "");
                                mAcache.put("accout", "");
                                mAcache.put("password", "");
                                SPUtils.saveStringData(getComeActivity(), "token", "");
                            } else {
                                mAcache.put("token", "");
                                mAcache.put("group_id", "");
                                mAcache.put("accout", "");
                                mAcache.put("password", "");
                                SPUtils.saveStringData(getComeActivity(), "token", "");
                            }
                        }

                        gotoLogin();
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A failed request is only logged; the loading dialog is still closed by
                    // onFinish.
                    LogUtils.e("BaseActivity", "onFailure()--" + responseString);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // onStart and onFinish bracket every request, so the loading dialog opens and
                    // closes around both success and failure.
                    showLoadingDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeLoadingDialog();
                }

            });
        }
    }

}
