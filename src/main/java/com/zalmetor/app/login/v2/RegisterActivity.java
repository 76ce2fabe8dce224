/*
 * Runs a two-step phone registration screen. On the first press of the action button, the server
 * is asked about the number, and only a reply code of "109" leads on to requesting a verification
 * code, either through SMSSDK or through a server endpoint depending on Constants.sms_type. Once a
 * code has gone out, step moves past 1, the code row appears, and a 60-second countdown locks the
 * resend link. The same button then verifies the entered code on the server and opens
 * Register2Activity. SMS library errors arrive through an event handler that is registered in
 * initData and released in onDestroy.
 */
package com.zalmetor.app.login.v2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.utils.CheckUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.btn_action)
    Button btnAction;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ll_code)
    LinearLayout llCoce;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * 1 验证码  2下一步
     */
    private int step = 1;

    /**
     * Countdown that relabels tvCode each second; started only after a code is requested and
     * cancelled in onDestroy.
     */
    private TimeCount time;

    private ACache mAcache;

    /**
     * SMSSDK callback; null until initData runs, and onDestroy unregisters it.
     */
    EventHandler eh = null;


    @Override
    protected void initUI() {
        this.setContentView(R.layout.activity_reg);
        ButterKnife.bind(this);
        // 60000 ms total with 1000 ms ticks gives about 60 onTick calls, each showing whole
        // seconds left by integer division, e.g. 59500 ms shows 59.
        time = new TimeCount(60000,1000);
        mAcache = ACache.get(this);

        // The button stays disabled until the phone watcher sees a valid number, and the code row
        // stays hidden until a code has been requested.
        btnAction.setEnabled(false);
        llCoce.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Successful events are ignored; any other result treats data as a Throwable whose
                // message processError tries to read as JSON.
                if (result != SMSSDK.RESULT_COMPLETE) {
                    ((Throwable) data).printStackTrace();
                    processError(data);
                }
            }
        };
        SMSSDK.registerEventHandler(eh); //注册短信回调
    }

    /**
     * Toasts the "detail" field of the error message when it is non-empty; a failed cast or a
     * message that is not JSON is only logged, so the user sees nothing.
     */
    private void processError(Object data){
        try {
            ((Throwable) data).printStackTrace();
            Throwable throwable = (Throwable) data;
            JSONObject object = new JSONObject(throwable.getMessage());
            String des = object.optString("detail");//错误描述
            if (!TextUtils.isEmpty(des)) {
                showToast(des);
            }
        } catch (Exception e) {
            Log.w("BaseActivity", "", e);
        }
    }

    @Override
    protected void initListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty check short-circuits before CheckUtil.isMobile. Both watchers drive
                // the same button, so whichever field changed last decides whether it is enabled,
                // regardless of step.
                if (!"".equals(s.toString().trim()) && CheckUtil.isMobile(s.toString().trim())){
                    btnAction.setBackgroundResource(R.drawable.input_btn_hover);
                    btnAction.setEnabled(true);
                }
                else {
                    btnAction.setBackgroundResource(R.drawable.text_input_nohover);
                    btnAction.setEnabled(false);
                }
            }
        });
        etYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-blank code enables the button; nextAction checks only the phone's
                // format, not the code's.
                if (!"".equals(s.toString().trim())) {
                    btnAction.setBackgroundResource(R.drawable.input_btn_hover);
                    btnAction.setEnabled(true);
                }
                else {
                    btnAction.setBackgroundResource(R.drawable.text_input_nohover);
                    btnAction.setEnabled(false);
                }
            }
        });
    }

    /**
     * Checks the number before sending. Reply code "109" is the only value that goes on to
     * codeAction, and any other code is shown as the number being already used. A reply that is
     * not JSON and any network failure are only logged, with no toast.
     */
    private void getData() {
        String iphoneNumber = etPhone.getText().toString().trim();
        RequestParams param = new RequestParams();
        param.put("phone",iphoneNumber);

        HttpUtils.post("https://www.app.example/app.php?c=MobSms&a=mobPhoneLogin",param,new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseResult = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseResult);
                    String code = jsonObject.optString("code");

                    if ("109".equalsIgnoreCase(code)){
                        codeAction();
                    }
                    else {
                        showToast("该手机号码已被使用");
                    }
                } catch (JSONException e) {
                    LogUtils.i("BaseActivity",e.toString());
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
     * One handler for every bound click. btn_action branches on step: while step is 1 it runs the
     * check-and-send path, and at any other value it verifies the code.
     */
    @OnClick({R.id.btn_action,R.id.img_back,R.id.v2_tv_xieyi,R.id.v2_tv_shengming,R.id.tv_code})
    public void ViewOnClicked(View v){
        switch (v.getId()){
            case R.id.img_back://返回
                finish();
                break;
            case R.id.btn_action:
                if (step == 1){
                    getData();
                }
                else{
                    nextAction();
                }
                break;
            case R.id.v2_tv_xieyi://用户协议
                NewsActivity.actionStart(this, Constants.agreement,"用户协议");
                break;
            case R.id.v2_tv_shengming://隐私政策
                NewsActivity.actionStart(this, Constants.privacy,"隐私政策");
                break;
            // The resend link calls codeAction directly and skips the check in getData; TimeCount
            // keeps it unclickable while the countdown runs.
            case R.id.tv_code://重新获取验证码
                codeAction();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the sending route from Constants.sms_type: "1" goes through the privacy grant and
     * SMSSDK, "2" goes through the server endpoint, and any other value sends nothing.
     */
    public void codeAction(){
        String iphoneNumber = etPhone.getText().toString().trim();
        switch (Constants.sms_type) {
            case "1":
                submitPrivacyGrantResult(iphoneNumber);
                break;
            case "2":
                sendCode(iphoneNumber);
                break;
            default:
                break;
        }
    }

    /**
     * The server verifies the phone and code. The reply's msg is toasted first, and only code 0
     * opens Register2Activity with phone, code and data.status. A missing msg, code or data field
     * throws JSONException, which is only printed, so the screen stays put.
     */
    public void checkSMS(String iphoneNumber,String code){
        RequestParams params = new RequestParams();
        params.put("phone", iphoneNumber);
        params.put("code", code);
        HttpUtils.post("https://www.app.example/app.php?c=UserAccount&a=smsValidation", params,new TextHttpResponseHandler(){
            /**
             * 异步请求成功回调
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                // Skips all UI work if the activity returned by getComeActivity was destroyed
                // while the request was in flight.
                if (!getComeActivity().isDestroyed()) {
                    try {
                        T.showShort(getComeActivity(), new JSONObject(res).getString("msg"));
                        if (new JSONObject(res).getInt("code") == 0) {
                            JSONObject jo = new JSONObject(res).getJSONObject("data");
                            Bundle data = new Bundle();
                            // Phone and code are re-read from the fields when the reply arrives,
                            // not taken from the values that were sent.
                            data.putString("phone",getTextEditValue(etPhone));
                            data.putString("code",getTextEditValue(etYzm));
                            data.putString("status",jo.getString("status"));
                            openActivity(Register2Activity.class,data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            /**
             * 异步请求失败回调
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                showToast(res);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }


    /**
     * Asks the server to send the code. Only reply code 0 reveals the code row, starts the
     * countdown, relabels the button and advances step, so a failed send leaves the screen in step
     * 1.
     */
    public void sendCode(String iphoneNumber){
        RequestParams params = new RequestParams();
        params.put("phone", iphoneNumber);
        HttpUtils.post("https://www.app.example/app.php?c=SmsAliyun&a=Send", params,new TextHttpResponseHandler(){
            /**
             * 异步请求成功回调
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                if (!getComeActivity().isDestroyed()) {
                    try {
                        T.showShort(getComeActivity(), new JSONObject(res).getString("msg"));

                        if (new JSONObject(res).getInt("code") == 0) {
                            llCoce.setVisibility(View.VISIBLE);
                            ToastUtils.showLongToast(RegisterActivity.this, "验证码已经发出，请注意查收");
                            time.start();
                            btnAction.setText("下一步");
                            // Disabled until the code watcher sees input in etYzm.
                            btnAction.setEnabled(false);
                            btnAction.setBackgroundResource(R.drawable.text_input_nohover);
                            // ViewOnClicked only tests step against 1, so a resend that takes step
                            // from 2 to 3 behaves the same.
                            step = step+1;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * 异步请求失败回调
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                showToast(res);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * Reports privacy consent to MobSDK. Only when that completes does the screen advance and
     * SMSSDK get asked for a code with country code "86". Unlike sendCode, the UI moves on before
     * the send result is known, and send errors come back through eh.
     */
    private void submitPrivacyGrantResult(final String phoneNumber){
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                llCoce.setVisibility(View.VISIBLE);
                time.start();
                btnAction.setText("下一步");
                btnAction.setEnabled(false);
                btnAction.setBackgroundResource(R.drawable.text_input_nohover);
                step = step+1;
                // When Constants.mob_template equals "", the call uses the overload without a
                // template argument.
                if ("".equals(Constants.mob_template)) {
                    SMSSDK.getVerificationCode("86", phoneNumber);
                } else {
                    SMSSDK.getVerificationCode(Constants.mob_template, "86", phoneNumber);
                }
                ToastUtils.showLongToast(RegisterActivity.this, "验证码已经发出，请注意查收");
            }

            @Override
            public void onFailure(Throwable t) {
                showToast("获取验证码失败！");
            }
        });
    }

    /**
     * Unregisters the SMS handler and cancels the countdown, so neither one calls back into views
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(eh);
        time.cancel();
    }

    //timer 计时器
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished)
        {
            // Clickable is set false on every tick, so tvCode stays locked for the whole countdown
            // until onFinish restores it.
            tvCode.setClickable(false);
            tvCode.setText("倒计时" + millisUntilFinished / 1000  + getResources().getString(R.string.seconds_after));
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish()
        {
            tvCode.setText(getResources().getString(R.string.get_verification_code));
            tvCode.setClickable(true);
        }
    }

    /**
     * Checks in order: empty phone, empty code, then phone format. Each failure shows one toast,
     * and checkSMS runs only when all three checks pass.
     */
    public void nextAction(){
        if (TextUtils.isEmpty(getTextEditValue(etPhone))){
            showToast("请输入您的手机号");
        }
        else if (TextUtils.isEmpty(getTextEditValue(etYzm))){
            showToast("请输入验证码");
        }
        else if (!CheckUtil.isMobile(getTextEditValue(etPhone))){
            showToast("手机号码格式步正确");
        }
        else{
            checkSMS(getTextEditValue(etPhone),getTextEditValue(etYzm));
        }
    }
}
