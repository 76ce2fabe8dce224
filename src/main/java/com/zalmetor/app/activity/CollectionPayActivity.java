/*
 * Screen where the user sets the bank account used for payouts, with name, ID number, card number
 * and bank address, guarded by an SMS code. initData fetches the current user's details to prefill
 * the form and creates the 60-second countdown that locks the send-code button. The code is sent
 * either through the MobSDK SMS service or the app's own endpoint, chosen by Constants.sms_type,
 * and the save button checks the fields before posting them with the code. Replies come back
 * through TextHttpResponseHandler callbacks that update the views and show toasts.
 */
package com.zalmetor.app.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.UserInfoBean;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionPayActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.coll_code_edt)
    EditText collCodeEdt;
    @BindView(R.id.coll_code_btn)
    TextView collCodeBtn;
    @BindView(R.id.coll_name_tv)
    EditText collNameTv;
    @BindView(R.id.coll_identity_code)
    EditText collIdentityCode;
    @BindView(R.id.coll_card_code)
    EditText collCardCode;
    @BindView(R.id.coll_new_pay)
    EditText collNewPay;

    /**
     * Countdown shared by getCode, the MobSDK callback and sendCode; created in initData and
     * cancelled in onDestroy, so it must exist before either runs.
     */
    private TimeCount time1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_collection_pay);
        ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("收款设置");
    }

    @Override
    protected void initData() {
        getUserMsg();
        // 60000 ms in total with a tick every 1000 ms, so the button counts down from about 59 to
        // 0.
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

    @OnClick({R.id.tv_left, R.id.coll_code_btn, R.id.coll_setpsd})
    public void setClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            // The code goes to the phone number saved under "phone", not to one typed here; an
            // empty string is passed when none is stored.
            case R.id.coll_code_btn:
                String phone = SPUtils.getStringData(this, "phone", "");
                SPUtils.getStringData(this, "name", "");

                getCode(phone);
                break;
            case R.id.coll_setpsd:
                // Fields are trimmed and then checked in this order; the first empty one shows its
                // toast and stops the save, and only emptiness is checked.
                String phonecode = collCodeEdt.getText().toString().trim();
                String identityCode = collIdentityCode.getText().toString().trim();
                String card = collCardCode.getText().toString().trim();
                String cardAddress = collNewPay.getText().toString().trim();
                String name = collNameTv.getText().toString().trim();
                if (TextUtils.isEmpty(phonecode)) {
                    showToast("验证码不可为空");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showToast("姓名不可为空");
                    return;
                }
                if (TextUtils.isEmpty(identityCode)) {
                    showToast("身份证号码不可为空");
                    return;
                }
                if (TextUtils.isEmpty(card)) {
                    showToast("银行卡号不可为空");
                    return;
                }
                if (TextUtils.isEmpty(cardAddress)) {
                    showToast("开户行地址不可为空");
                    return;
                }

                // Argument order matches balanceTransfer's parameters: the bank address field is
                // sent as bank_name and the ID number as user_code.
                balanceTransfer(phonecode, identityCode, card, cardAddress, name);
                break;
        }
    }

    /**
     * Drives the send-code button: each tick disables it and shows the whole seconds left, and
     * onFinish restores the label and re-enables it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {//计时完毕时触发
            collCodeBtn.setText("发送验证码");
            collCodeBtn.setClickable(true);
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            collCodeBtn.setClickable(false);
            // Integer division drops the remainder, e.g. 59400 ms left shows 59 followed by the
            // seconds_after string.
            collCodeBtn.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds_after));
        }
    }

    /**
     * Only "1" and "2" do anything; any other sms_type sends no code and starts no countdown. Path
     * 1 starts the countdown before the SDK is reached, while path 2 starts it only after the
     * server accepts the request.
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

    /**
     * Reports the privacy grant to MobSDK first and requests the code only once that completes;
     * start() there restarts the countdown already begun in getCode. An empty mob_template selects
     * the call without a template, and the country code is fixed at 86.
     */
    private void submitPrivacyGrantResult(final String phone) {
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                time1.start();
                //应用需要实现OperationCallback接口，在此接口中允许应用操作验证码发送的逻辑触发
                if ("".equals(Constants.mob_template)) {
                    SMSSDK.getVerificationCode("86", phone);
                } else {
                    SMSSDK.getVerificationCode(Constants.mob_template, "86", phone);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                showToast("获取验证码失败！");
            }
        });

    }

    /**
     * Asks the app server to text a code to phone. The server's msg is shown for every parsed
     * reply, but the countdown starts only when code is 0, so a rejected request leaves the button
     * usable.
     */
    public void sendCode(String phone) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        HttpUtils.post("https://www.app.example/app.php?c=SmsAliyun&a=Send", params, new TextHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Skips all UI work if the activity was destroyed before the reply arrived.
                if (getComeActivity().isDestroyed()) {
                    return;
                }
                try {
                    T.showShort(getComeActivity(), new JSONObject(responseString).getString("msg"));

                    if (new JSONObject(responseString).getInt("code") == 0) {
                        time1.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * 设置银行
     *
     * @param code              验证码
     * @param user_code         身份证
     * @param bank_code         银行卡
     * @param bank_name         银行卡地址
     * @param actual_name       姓名
     */
    private void balanceTransfer(String code, String user_code, String bank_code, String bank_name, String actual_name) {
        // Posts the five values as form parameters. A code of 0 shows success and closes the
        // screen, any other code shows the server's msg, and an HTTP failure or unparsable reply
        // shows the generic failure toast.
        RequestParams requestParams = new RequestParams();
        requestParams.put("code", code);
        requestParams.put("user_code", user_code);
        requestParams.put("bank_code", bank_code);
        requestParams.put("bank_name", bank_name);
        requestParams.put("actual_name", actual_name);
        HttpUtils.post("https://www.app.example/app.php/user/setUserBankInfo", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in onFinish, which also runs after failures, so
                // a failure leaves no dialog open.
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showLongToast(CollectionPayActivity.this, "设置失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        ToastUtils.showLongToast(CollectionPayActivity.this, "设置成功");
                        finish();
                    } else {
                        ToastUtils.showLongToast(CollectionPayActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(CollectionPayActivity.this, "设置失败");
                }
            }
        });
    }

    /**
     * 请求用户信息
     */
    private void getUserMsg() {
        // Fills the four form fields from data.user_msg when code is 0 and data is not empty;
        // empty data leaves the form untouched, and a non-zero code shows msg. optInt gives 0 for
        // a missing code, so a reply without one is handled as success.
        RequestParams params = new RequestParams();
        params.put("token", SPUtils.getStringData(CollectionPayActivity.this, "token", ""));
        HttpUtils.post("https://www.app.example/app.php?c=User&a=getUserMsg", params, new TextHttpResponseHandler() {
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
                LogUtils.e("BaseActivity", "onFailure()--" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.e("BaseActivity", "onSuccess()--" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    String data = jsonObject.optString("data");

                    if (code == 0) {
                        if (!TextUtils.isEmpty(data)) {
                            Gson gson = new Gson();
                            // data is parsed again with Gson from its string form, with
                            // surrounding whitespace trimmed first.
                            UserInfoBean userBean = gson.fromJson((data.trim()), UserInfoBean.class);
                            collNameTv.setText(userBean.user_msg.actual_name);
                            collIdentityCode.setText(userBean.user_msg.user_code);
                            collCardCode.setText(userBean.user_msg.bank_code);
                            collNewPay.setText(userBean.user_msg.bank_name);
                        }

                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
