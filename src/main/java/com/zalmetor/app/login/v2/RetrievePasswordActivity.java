/*
 * Runs a two-step password reset screen, with the stage kept in `step`. On step 1 the action
 * button posts the phone number to the server. A reply code of "103" means the number is known,
 * and a verification code is then sent by one of two paths chosen by Constants.sms_type: SMSSDK
 * after a privacy-grant submission ("1"), or a second server endpoint ("2"). Either path shows the
 * code row, starts the 60-second resend countdown and increments `step`. After that the same
 * button validates phone, code and both password fields and posts them to the reset endpoint,
 * closing the screen when the reply code is "0".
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
import com.zalmetor.app.R;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.CommonUtils;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.utils.CheckUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity extends BaseActivity {
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.btn_action)
    Button btnAction;
    @BindView(R.id.ll_code)
    LinearLayout llCoce;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_pswtwo)
    EditText etPswTwo;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    /**
     * Resend countdown started by both code-sending paths; it must be cancelled in onDestroy
     * because its callbacks write to tvCode.
     */
    private TimeCount time;
    private ACache mAcache;
    /**
     * A value of 1 makes the action button request a code, and any other value makes it submit the
     * reset. tv_code can request a code again and increment this a second time, so 3 still means
     * the submit stage.
     */
    private int step = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_retrieve_password);
        ButterKnife.bind(this);
        // Runs for 60000 ms and ticks every 1000 ms, so the label counts down whole seconds, for
        // example 45300 ms left shows 45.
        time = new TimeCount(60000, 1000);
        mAcache = ACache.get(this);
        // The button stays disabled until the phone watcher sees a number that CheckUtil.isMobile
        // accepts. The code row stays hidden until a code has been sent.
        btnAction.setEnabled(false);
        llCoce.setVisibility(View.GONE);
    }

    /**
     * Kept as a field so onDestroy unregisters the same handler instance that initData registered.
     */
    EventHandler eh = null;
    @Override
    protected void initData() {
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only failures are handled here. Success needs no action because
                // submitPrivacyGrantResult has already advanced the UI before it asked SMSSDK for
                // the code.
                if (result != SMSSDK.RESULT_COMPLETE) {
                    ((Throwable) data).printStackTrace();
                    processError(data);
                }
            }
        };
        SMSSDK.registerEventHandler(eh); //注册短信回调
    }

    private void processError(Object data) {
        try {
            ((Throwable) data).printStackTrace();
            //解析错误码，让用户友好的提示错误信息
            Throwable throwable = (Throwable) data;
            // Expects the Throwable's message to be a JSON object. A non-JSON message throws
            // JSONException, which is caught below and only logged.
            JSONObject object = new JSONObject(throwable.getMessage());
            String des = object.optString("detail");//错误描述
            int status = object.optInt("status");//错误代码
            // The "detail" text is shown only when present. An empty or missing detail produces no
            // toast.
            if (!TextUtils.isEmpty(des)) {
                showToast(des);
            }
        } catch (Exception e) {
            Log.w("BaseActivity", "", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SMSSDK from calling back into a destroyed activity. Cancelling the
        // timer stops ticks from touching released views.
        SMSSDK.unregisterEventHandler(eh);
        time.cancel();
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

        }

        @Override
        @SuppressLint("NewApi")
        public void onFinish() {// 计时完毕时触发
            // Restores the label and clickability so the user can request a new code.
            tvCode.setText(getResources().getString(R.string.get_verification_code));
            tvCode.setClickable(true);
        }

        @Override
        @SuppressLint("NewApi")
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Keeps tv_code unclickable on every tick, which blocks repeated requests during the
            // countdown.
            tvCode.setClickable(false);
            tvCode.setText("倒计时" + millisUntilFinished / 1000 + getResources().getString(R.string.seconds_after));
        }
    }

    @Override
    protected void initListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text must be non-empty and pass CheckUtil.isMobile before the button
                // is enabled. Both watchers set the same button, so whichever field changed last
                // decides its state.
                if ("".equals(s.toString().trim()) || !CheckUtil.isMobile(s.toString().trim())) {
                    btnAction.setBackgroundResource(R.drawable.text_input_nohover);
                    btnAction.setEnabled(false);
                } else {
                    btnAction.setBackgroundResource(R.drawable.input_btn_hover);
                    btnAction.setEnabled(true);
                }
            }
        });
        etYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-blank code reveals both password fields and enables the button. Clearing
                // the code hides the fields and disables the button again.
                if (!"".equals(s.toString().trim())) {
                    etPsw.setVisibility(View.VISIBLE);
                    etPswTwo.setVisibility(View.VISIBLE);
                    btnAction.setBackgroundResource(R.drawable.input_btn_hover);
                    btnAction.setEnabled(true);
                }else{
                    etPsw.setVisibility(View.GONE);
                    etPswTwo.setVisibility(View.GONE);
                    btnAction.setBackgroundResource(R.drawable.text_input_nohover);
                    btnAction.setEnabled(false);
                }
            }
        });
    }

    /**
     * tv_code sends a code without the agreement check. btn_action requires the checkbox and then
     * branches on step.
     */
    @OnClick({R.id.tv_code, R.id.btn_action, R.id.img_back, R.id.v2_tv_xieyi, R.id.v2_tv_shengming})
    public void ViewOnClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                String phone = getTextEditValue(etPhone);
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入您的手机号码");
                }else{
                    codeAction(phone);
                }
                break;
            case R.id.btn_action:
                if(!cb_agree.isChecked()){
                    showToast("需要同意用户协议");
                    break;
                }
                if(step == 1){
                    String ph = getTextEditValue(etPhone);
                    if (TextUtils.isEmpty(ph)) {
                        showToast("请输入您的手机号码");
                    }else{
                        codeAction(ph);
                    }
                }else{
                    reset();
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.v2_tv_xieyi:
                NewsActivity.actionStart(this, Constants.agreement, "用户协议");
                break;
            case R.id.v2_tv_shengming:
                NewsActivity.actionStart(this, Constants.privacy, "隐私政策");
                break;
        }
    }

    /**
     * Checks the phone with the server before any code is sent. When sms_type is neither "1" nor
     * "2", the success toast still appears but no code is sent and step stays 1.
     */
    private void codeAction(String phone){
        RequestParams params = new RequestParams();
        params.put("phone",phone);
        HttpUtils.post("https://www.app.example/app.php?c=MobSms&a=mobPhoneLogin", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogUtils.e("BaseActivity", "onSuccess()--" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    String msg = object.optString("msg");
                    // Any code other than "103" is reported as an unregistered number. A body that
                    // is not JSON is only logged.
                    if ("103".equalsIgnoreCase(code)) {
                        showToast(getResources().getString(R.string.get_verification_code_success));
                        switch (Constants.sms_type) {
                            case "1":
                                submitPrivacyGrantResult(phone);
                                break;
                            case "2":
                                sendCode(phone);
                                break;
                        }
                    } else {
                        showToast("该手机号码暂未注册！");
                    }
                } catch (JSONException e) {
                    LogUtils.i("BaseActivity", e.toString());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.e("BaseActivity", "onFailure()--" + error.toString());
            }
        });
    }

    /**
     * The server-side sending path. The reply's "msg" is toasted whatever the code is, and only
     * code 0 moves the screen to the code-entry stage. A missing "msg" or "code" throws
     * JSONException, which is caught and printed.
     */
    public void sendCode(String phone) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        HttpUtils.post("https://www.app.example/app.php?c=SmsAliyun&a=Send", requestParams, new TextHttpResponseHandler() {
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
                // Drops replies that arrive after the activity has been destroyed, since the body
                // below touches its views.
                if (getComeActivity().isDestroyed()) {
                    return;
                }
                try {
                    T.showShort(getComeActivity(), new JSONObject(responseString).getString("msg"));
                    if (new JSONObject(responseString).getInt("code") == 0) {
                        llCoce.setVisibility(View.VISIBLE);
                        time.start();
                        btnAction.setText("确认");
                        btnAction.setEnabled(false);
                        btnAction.setBackgroundResource(R.drawable.text_input_nohover);
                        step++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The UI is advanced as soon as the grant is accepted, before the code request goes out. A
     * later SMSSDK failure reaches only eh and processError, so step is already past 1.
     */
    private void submitPrivacyGrantResult(final String phone){
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                llCoce.setVisibility(View.VISIBLE);
                time.start();
                btnAction.setText("确认");
                btnAction.setEnabled(false);
                btnAction.setBackgroundResource(R.drawable.text_input_nohover);
                step++;
                // When Constants.mob_template is empty, the overload without a template argument
                // is used.
                if("".equals(Constants.mob_template)){
                    SMSSDK.getVerificationCode("86", phone);
                }else{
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
     * Checks run in order, and the first failing one shows its toast and stops. For example, a
     * filled code with an empty first password reports the password message. Only emptiness and
     * equality of the two passwords are checked here.
     */
    public void reset() {
        String phone = getTextEditValue(etPhone);
        String code = getTextEditValue(etYzm);
        String charPwd = getTextEditValue(etPsw);
        String againCharPwd = getTextEditValue(etPswTwo);
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入您的手机号");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(charPwd)) {
            showToast("请输入6-18位数字、字母或符号的密码");
        } else if (TextUtils.isEmpty(againCharPwd)) {
            showToast("请输入6-18位数字、字母或符号的密码");
        } else if (!charPwd.equals(againCharPwd)) {
            showToast("抱歉两次输入密码不一致");
        } else {
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            params.put("code", code);
            params.put("pwd", charPwd);
            retrieveData(params);
        }
    }

    /**
     * Nothing is posted when CommonUtils reports no network. Otherwise the server's "msg" is shown
     * on every reply, and the screen closes only when "code" is "0".
     */
    public void retrieveData(RequestParams params) {
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
        } else {
            HttpUtils.post(true, "https://www.app.example/app.php?c=UserAccount&a=findPwdByPhone", params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog("正在注册...");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeLoadingDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The body is decoded with the platform default charset before it is parsed as
                    // JSON.
                    final String result = new String(responseBody);
                    LogUtils.d("BaseActivity", result.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        String msg = jsonObject.optString("msg");
                        if ("0".equalsIgnoreCase(code)) {
                            showToast(msg);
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
                    // Transport failures show the exception message directly as the toast.
                    LogUtils.d("BaseActivity", error.getMessage());
                    showToast(error.getMessage());
                }
            });
        }
    }
}
