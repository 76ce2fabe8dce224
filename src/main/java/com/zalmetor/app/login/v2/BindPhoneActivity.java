/*
 * Links a WeChat or QQ login to a phone number in two steps, with the account chosen by the "type"
 * extra. The first press of the action button requests an SMS code, either through the Mob SMSSDK
 * or through the server's send endpoint. Once that succeeds, the code and invite row appears, a
 * 60-second resend countdown starts and step moves past 1. The next press then posts the bind
 * request. A successful reply stores the token and uid in ACache, SPUtils and the application user
 * bean, then calls finishPreActivity and finishes. The SMS event handler registered in initData is
 * unregistered in onDestroy, and the timer is cancelled there too.
 */
package com.zalmetor.app.login.v2;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.UserBean;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.CommonUtils;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.utils.CheckUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_one)
    EditText etOne;
    @BindView(R.id.et_four)
    EditText etFour;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.btn_action)
    Button btnAction;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_two)
    EditText etTwo;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.ll_row1)
    LinearLayout llRow1;
    /**
     * Countdown that keeps the "get code" label unclickable while it runs; it is created once in
     * initUI and started by both code-request paths.
     */
    private TimeCount time;
    private ACache mAcache;
    EventHandler eh = null;
    /**
     * A value of 1 makes the action button request a code, and any other value makes it bind. It
     * is incremented on each successful code request, so a repeat request through tv_code still
     * leaves it in bind mode.
     */
    private int step = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_login_bind);
        ButterKnife.bind(this);
        // The timer runs for 60000 ms with a tick every 1000 ms. The label shows whole seconds
        // left, so 42300 ms remaining shows as 42.
        time = new TimeCount(60000, 1000);
        mAcache = ACache.get(this);
        // The button stays disabled until one of the text watchers sees acceptable input.
        btnAction.setEnabled(false);
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        // The "type" extra must be present, or equals throws. "wx" gives the WeChat title, and any
        // other value gives QQ.
        tvTitle.setText("绑定"+(getIntent().getStringExtra("type").equals("wx")?"微信":"QQ"));
        eh = new EventHandler() {
            // Only results other than RESULT_COMPLETE are handled, and data is cast to Throwable,
            // so SMSSDK must pass one on failure. Successful sends need no handling because the UI
            // was already switched before the request.
            public void afterEvent(int event, int result, Object data) {
                //回调完成
                if (result != SMSSDK.RESULT_COMPLETE) {
                        ((Throwable) data).printStackTrace();
                        processError(data);
                }
            }
        };
        SMSSDK.registerEventHandler(eh); //注册短信回调
        // Prefills the invite field from a stored "inviteCode", which is empty if none was saved.
        String inviteCode =  SPUtils.getStringData(BindPhoneActivity.this, "inviteCode", "");
        etFour.setText(inviteCode);
    }


    private void processError(Object data) {
        try {
            ((Throwable) data).printStackTrace();
            Throwable throwable = (Throwable) data;
            // The SDK error message is parsed as JSON. If it is not valid JSON, the exception is
            // logged and no toast appears. A toast appears only when "detail" is non-empty.
            JSONObject object = new JSONObject(throwable.getMessage());
            String des = object.optString("detail");//错误描述
            int status = object.optInt("status");//错误代码
            if (!TextUtils.isEmpty(des)) {
                showToast(des);
                return;
            }
        } catch (Exception e) {
            Log.w("BaseActivity", "", e);
        }
    }

    @Override
    protected void initListener() {
        etOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only while the trimmed text passes CheckUtil.isMobile.
                // This watcher and the code watcher both drive the same button, so whichever field
                // changed last decides its state.
                if (!"".equals(s.toString().trim())&&CheckUtil.isMobile(s.toString().trim())) {
                    btnAction.setBackgroundResource(R.drawable.input_btn_hover);
                    btnAction.setEnabled(true);
                } else {
                    btnAction.setBackgroundResource(R.drawable.text_input_nohover);
                    btnAction.setEnabled(false);
                }

            }
        });
        etTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code enables the button, without rechecking the phone. Clearing
                // the code disables it, even if the phone is valid.
                if (!"".equals(s.toString().trim())) {
                    btnAction.setBackgroundResource(R.drawable.input_btn_hover);
                    btnAction.setEnabled(true);
                } else {
                    btnAction.setBackgroundResource(R.drawable.text_input_nohover);
                    btnAction.setEnabled(false);
                }

            }
        });
    }

    @OnClick({R.id.btn_action, R.id.tv_code, R.id.tv_left, R.id.v2_tv_xieyi, R.id.v2_tv_shengming})
    public void OnViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_action:
                // The agreement checkbox blocks both the code request and the bind.
                if (!cb_agree.isChecked()) {
                    showToast("需要同意用户协议");
                    return;
                }
                if (step == 1) {
                    codeAction();
                } else {
                    regAction();
                }

                break;
            case R.id.tv_code:
                // This requests a code regardless of step. Taps are blocked during the countdown
                // because onTick marks the label unclickable.
                codeAction();
                break;
            case R.id.v2_tv_xieyi:
                NewsActivity.actionStart(BindPhoneActivity.this, Constants.agreement, "用户协议");
                break;
            case R.id.v2_tv_shengming:
                NewsActivity.actionStart(BindPhoneActivity.this, Constants.privacy, "隐私政策");
                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void codeAction() {
        String phone = etOne.getText().toString().trim();
        // "1" routes to the Mob SDK and "2" to the server endpoint. Any other value sends nothing
        // and leaves step unchanged.
        switch (Constants.sms_type) {
            case "1":
                submitPrivacyGrantResult(phone);
                break;
            case "2":
                sendCode(phone);
                break;
        }

    }

    /**
     * 执行注册
     */

    public void regAction() {
        // Checks run in this order: phone, then code, then the invite code. The invite code is
        // required only when invite_code is "1" and the invite field is visible.
        if (TextUtils.isEmpty(etOne.getText().toString().trim())) {
            T.showShort(BindPhoneActivity.this, "手机号不能为空");
        } else if (TextUtils.isEmpty(etTwo.getText().toString().trim())) {
            T.showShort(BindPhoneActivity.this, "请输入验证码");
        } else if ("1".equals(Constants.invite_code)) {
            if(etFour.getVisibility()==View.VISIBLE&& TextUtils.isEmpty(etFour.getText().toString().trim())){
                T.showShort(BindPhoneActivity.this, "请输入邀请码");
            }else{
                bindPhone();
            }
        }else {
            bindPhone();
        }


    }
    private void bindPhone() {
        RequestParams params = new RequestParams();
        params.put("phone", etOne.getText().toString().trim());
        params.put("code", etTwo.getText().toString().trim());
        params.put("type", getIntent().getStringExtra("type"));
        params.put("openid", getIntent().getStringExtra("openid"));
        params.put("nickname", getIntent().getStringExtra("name"));
        params.put("avatar", getIntent().getStringExtra("avatar"));
        params.put("unionid", getIntent().getStringExtra("unionid"));
        // Non-empty invite text of 7 or more trimmed characters is treated as a referrer phone,
        // and shorter text is sent as auth_code. For example, an 11-digit number becomes
        // referrer_phone and "AB12CD" becomes auth_code. The length test uses the trimmed text,
        // but the format check and the value sent use the raw text.
        if (!TextUtils.isEmpty(etFour.getText().toString().trim())) {
            if(etFour.getText().toString().trim().length()>=7){
                if(!CheckUtil.isMobile(etFour.getText().toString())){
                    showToast("手机号格式不正确");
                    return;
                }
                params.put("referrer_phone",  etFour.getText().toString());
            }else{
                params.put("auth_code",  etFour.getText().toString());
            }
        }

        // Without a network, only a toast is shown and no request is made.
        if(!CommonUtils.isNetworkAvailable()){
            showToast(getResources().getString(R.string.error_network));
        } else {
            HttpUtils.post1("https://api.example/app.php?c=UserAccount&a=loginOauth", params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog opened here is closed in onFinish, which runs after both
                    // success and failure.
                    showLoadingDialog("正在绑定...");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeLoadingDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String responseResult = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(responseResult);
                        String code = jsonObject.optString("code");
                        String msg = jsonObject.optString("msg");
                        // optString turns a numeric 0 into "0", so either a number or a string
                        // code counts as success.
                        if ("0".equalsIgnoreCase(code)) {

                            showToast("绑定成功");
                            SPUtils.saveStringData(BindPhoneActivity.this, "phone", etOne.getText().toString());
                            // The success toast and the saved phone come before this point. If
                            // "data", "token" or "uid" is missing, the JSONException stops the
                            // remaining saves, is only logged, and the activity stays open.
                            mAcache.put("token", jsonObject.getJSONObject("data").getString("token"));
                            mAcache.put("group_id", "1");
                            mAcache.put("accout", etOne.getText().toString());
                            CaiNiaoApplication.setUserBean(new UserBean(jsonObject.getJSONObject("data").getString("uid"), "1", jsonObject.getJSONObject("data").getString("token")));
                            SPUtils.saveStringData(BindPhoneActivity.this, "token", jsonObject.getJSONObject("data").getString("token"));
                            SPUtils.saveStringData(BindPhoneActivity.this, "uid", jsonObject.getJSONObject("data").getString("uid"));
                            // These run only after every store has succeeded, so the screens close
                            // only with a full session saved.
                            finishPreActivity();
                            finish();


                        } else {
                            showToast(msg);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.d("BaseActivity", e.toString());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The error's message is shown as is, and it may be null.
                    showToast(error.getMessage());

                }
            });
        }
    }


    /**
     * 阿里短信接口
     */
    public void sendCode(String phone) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        // Unlike the Mob path, this request shows no loading dialog. On failure, the raw response
        // body is shown as the toast.
        HttpUtils.post("https://api.example/app.php?c=SmsAliyun&a=Send", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // View updates are skipped once the activity returned by getComeActivity is
                // destroyed.
                if (!getComeActivity().isDestroyed()) {
                    try {
                        // The server's "msg" is shown whatever the code. The reply is parsed again
                        // to read "code", and only 0 moves the screen to the bind step.
                        T.showShort(getComeActivity(), new JSONObject(responseString).getString("msg"));
                        if (new JSONObject(responseString).getInt("code") == 0) {
                            llRow1.setVisibility(View.VISIBLE);
                            etFour.setVisibility(View.VISIBLE);
                            time.start();
                            btnAction.setText("绑定");
                            btnAction.setEnabled(false);
                            btnAction.setBackgroundResource(R.drawable.text_input_nohover);
                            step++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }


    /**
     * 提交用户隐私授权操作结果
     */
    private void submitPrivacyGrantResult(String phone) {
        // The policy grant is submitted first. Its success switches the UI to the bind step and
        // advances step before the code is even requested, so an SMSSDK send failure reaches only
        // the event handler while the screen stays in bind mode.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                //隐私协议授权结果提交成功
                llRow1.setVisibility(View.VISIBLE);
                etFour.setVisibility(View.VISIBLE);
                time.start();
                btnAction.setText("绑定");
                btnAction.setEnabled(false);
                btnAction.setBackgroundResource(R.drawable.text_input_nohover);
                step++;
                // An empty mob_template uses the SDK's default template, and any other value is
                // passed as the template. Country code "86" is fixed in both calls.
                if ("".equals(Constants.mob_template)) {
                    SMSSDK.getVerificationCode("86", phone);
                } else {
                    SMSSDK.getVerificationCode(Constants.mob_template, "86", phone);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                //隐私协议授权结果提交失败
                showToast("获取验证码失败！");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is unregistered and the timer cancelled, so no SDK callback or tick reaches
        // this activity's views after destruction.
        SMSSDK.unregisterEventHandler(eh);
        time.cancel();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvCode.setClickable(false);
            // The label is built as "倒计时" plus whole seconds plus the seconds_after suffix. The
            // label is also made unclickable on every tick.
            tvCode.setText("倒计时" + millisUntilFinished / 1000 + getResources().getString(R.string.seconds_after));
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {// 计时完毕时触发
            tvCode.setText(getResources().getString(R.string.get_verification_code));
            // Restores the original prompt and makes the label tappable again for a new request.
            tvCode.setClickable(true);
        }
    }

}
