/*
 * Sets or changes the user's safety password through the shop server, using the login token stored
 * in SPUtils. The intent extra "isSet" decides the mode: "N" shows the set panel, and any other
 * value shows the change panel, which also needs an SMS code. Constants.sms_type decides whether
 * the code is sent through MobSDK's SMSSDK or through the server's SMS endpoint, and a 60-second
 * TimeCount locks the code button while the user waits. A successful save posts a
 * "SET_SAFE_PWD_SUCCES" MessageEvent on EventBus and finishes the activity.
 */
package com.zalmetor.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.WhetherSetPwd;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import cz.msebera.android.httpclient.Header;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class SafePwdActivity extends BaseActivity {
    /**
     * Holds the raw response body for both password requests; it is written on the network
     * callback and read afterwards inside the runnable posted to the UI thread.
     */
    private String setPwdS;
    /**
     * pwdS and pwdAgain are kept as fields because setPwdNet takes no arguments and reads them
     * directly.
     */
    private String pwdS;
    private String pwdAgain;

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.set_pwd_et)
    EditText setPwdEt;
    @BindView(R.id.set_pwd_again_et)
    EditText setPwdAgainEt;
    @BindView(R.id.tv_setpsd)
    TextView tvSetpsd;
    /**
     * Read in initUI; initData compares it with "N", so it has to be set before initData runs.
     */
    private String isSet;
    @BindView(R.id.set_safe_pwd_ll)
    LinearLayout setSafePwdLl;
    @BindView(R.id.change_pwd_ll)
    LinearLayout changePwdLl;
    @BindView(R.id.et_newpsd_sure)
    EditText etNewpsdSure;
    @BindView(R.id.et_newpsd_sure1)
    EditText etNewpsdSure1;
    @BindView(R.id.tv_changepsd)
    TextView tvChangepsd;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.btn_code)
    TextView btnCode;
    private TimeCount time1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_safe_pwd);
        ButterKnife.bind(this);
        isSet = getIntent().getStringExtra("isSet");
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        if (isSet.equals("N")) {
            setSafePwdLl.setVisibility(View.VISIBLE);
            changePwdLl.setVisibility(View.GONE);
            tvTitle.setText("设置安全密码");
        } else {
            setSafePwdLl.setVisibility(View.GONE);
            changePwdLl.setVisibility(View.VISIBLE);
            tvTitle.setText("修改安全密码");
        }
        // Shows the phone number saved in SPUtils under "phone", or an empty string if none is
        // saved; getCode later sends the text of this view.
        etPhone.setText(SPUtils.getStringData(this, "phone", ""));
        // The timer runs for 60000 ms and ticks every 1000 ms, so the button counts down from
        // about 59 seconds to 0 before it re-enables.
        time1 = new TimeCount(60000, 1000);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would keep ticking on the views of a closed screen.
        time1.cancel();
    }

    @OnClick({R.id.tv_changepsd, R.id.btn_code, R.id.tv_setpsd, R.id.tv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_changepsd:         //修改安全密码
                // The raw text is checked without trimming, so an entry made only of spaces counts
                // as filled in.
                String code = etCode.getText().toString();
                String newpsw = etNewpsdSure.getText().toString();
                String newpsw2 = etNewpsdSure1.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                } else if (TextUtils.isEmpty(newpsw)) {
                    ToastUtils.showShortToast(this, "请输入新密码");
                } else if (TextUtils.isEmpty(newpsw2)) {
                    ToastUtils.showShortToast(this, "请再次输入新密码");
                } else if (!newpsw.equals(newpsw2)) {
                    ToastUtils.showShortToast(this, "新密码两次输入不一致");
                } else {
                    // The server receives both new-password entries as pwd1 and pwd2 together with
                    // the code; they are already known to be equal at this point.
                    changeSafePwdNet(code, newpsw, newpsw2);
                }
                break;
            case R.id.btn_code:
                String phone = etPhone.getText().toString();
                getCode(phone);
                break;
            case R.id.tv_setpsd:    //设置安全密码
                pwdS = setPwdEt.getText().toString();
                if (TextUtils.isEmpty(pwdS)) {
                    ToastUtils.showShortToast(this, "请输入安全密码");
                    return;
                }
                pwdAgain = setPwdAgainEt.getText().toString();
                if (TextUtils.isEmpty(pwdAgain)) {
                    ToastUtils.showShortToast(this, "请再次确认安全密码");
                    return;
                }

                // Both set-password entries are known to be non-empty here, thanks to the early
                // returns above.
                if (!pwdS.equals(pwdAgain)) {
                    ToastUtils.showShortToast(this, "两次输入不一致");
                } else {
                    setPwdNet();
                }
                break;

            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the SMS route from Constants.sms_type: "1" uses MobSDK and starts the countdown at
     * once, while "2" uses the server and starts it only after a code-0 reply; any other value
     * sends nothing.
     */
    private void getCode(String phone) {
        switch (Constants.sms_type) {
            case "1":
                time1.start();
                submitPrivacyGrantResult(phone);
                break;
            case "2":
                sendCode(phone);
                break;
        }

    }

    //修改安全密码
    private void changeSafePwdNet(String code, String newpsw, String newpsw2) {
        // The token comes from SPUtils with an empty default, so a user who is not logged in sends
        // an empty token.
        OkHttpUtils.post()
                .url("https://shop.example/app.php/UserExtend/changePwd")
                .addParams("token", SPUtils.getStringData(this, "token", ""))
                .addParams("code", code)
                .addParams("pwd1", newpsw)
                .addParams("pwd2", newpsw2)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read in parseNetworkResponse, and parsing and UI updates are
                        // moved onto the UI thread with runOnUiThread; returning null means
                        // onResponse receives nothing to act on.
                        setPwdS = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WhetherSetPwd setPwd = JSONObject.parseObject(setPwdS, WhetherSetPwd.class);
                                // On code 0 the screen shows a success toast, notifies EventBus
                                // listeners and closes; any other code shows the server's msg and
                                // keeps the form open.
                                if (setPwd.getCode() == 0) {
                                    ToastUtils.showShortToast(SafePwdActivity.this, "修改成功");
                                    EventBus.getDefault().post(new MessageEvent("SET_SAFE_PWD_SUCCES"));
                                    finish();
                                } else {
                                    ToastUtils.showShortToast(SafePwdActivity.this, setPwd.getMsg());
                                }
                            }
                        });
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa:", e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                    }
                });
    }

    //设置安全密码
    private void setPwdNet() {
        OkHttpUtils.post()
                .url("https://shop.example/app.php/UserExtend/setPwd")
                .addParams("token", SPUtils.getStringData(this, "token", ""))
                .addParams("pwd1", pwdS)
                .addParams("pwd2", pwdAgain)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Handled the same way as the change request: the body goes into setPwdS,
                        // then it is parsed on the UI thread.
                        setPwdS = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WhetherSetPwd setPwd = JSONObject.parseObject(setPwdS, WhetherSetPwd.class);
                                if (setPwd.getCode() == 0) {
                                    ToastUtils.showShortToast(SafePwdActivity.this, "设置成功");
                                    EventBus.getDefault().post(new MessageEvent("SET_SAFE_PWD_SUCCES"));
                                    finish();
                                } else {
                                    ToastUtils.showShortToast(SafePwdActivity.this, setPwd.getMsg());
                                }
                            }
                        });
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa:", e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                    }
                });
    }

    /**
     * 提交隐私政策授权结果
     */
    private void submitPrivacyGrantResult(String phone) {
        // Records the privacy-policy consent with MobSDK first; the SMS request is only made in
        // onComplete, after that result is accepted.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                time1.start();
                // An empty Constants.mob_template selects the SMSSDK overload without a template;
                // either way the country code is fixed to "86".
                if ("".equals(Constants.mob_template)) {
                    SMSSDK.getVerificationCode("86", phone);
                } else {
                    SMSSDK.getVerificationCode(Constants.mob_template, "86", phone);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                showToast("获取验证码失败！");
            }
        });
    }

    /**
     * Drives the code button during the waiting period: onTick makes it unclickable and shows the
     * whole seconds left followed by the seconds_after string, and onFinish restores the original
     * label and clickability.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        @SuppressLint("NewApi")
        public void onTick(long millisUntilFinished) {
            btnCode.setClickable(false);
            // The value is whole seconds by integer division; for example, 45300 ms remaining
            // gives 45.
            btnCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds_after));
        }

        @Override
        @SuppressLint("NewApi")
        public void onFinish() {
            btnCode.setText("获取验证码");
            btnCode.setClickable(true);
        }
    }

    /**
     * Asks the server's SMS endpoint to text a code to the given phone, shows the returned msg,
     * and starts the countdown only when the reply code is 0.
     */
    public void sendCode(String phone) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        String url = "https://shop.example/app.php?c=SmsAliyun&a=Send";
        HttpUtils.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The reply is ignored once the activity is destroyed, so no toast or timer start
                // reaches a closed screen.
                if (!getComeActivity().isDestroyed()) {
                    try {
                        T.showShort(getComeActivity(), new org.json.JSONObject(responseString).getString("msg"));
                        if (new org.json.JSONObject(responseString).getInt("code") == 0) {
                            time1.start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
}
