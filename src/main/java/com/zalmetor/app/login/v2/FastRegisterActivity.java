/*
 * Completes a quick phone login by setting a password for a phone number that arrives in the
 * "phone" extra and cannot be edited. This activity is its own TextWatcher on all three inputs,
 * and it enables the button only while both password fields are non-empty. On click, the
 * agreement, the passwords and the invite requirement are checked before actBind builds the
 * request. actBind posts to the login endpoint, and a code of "0" stores the token and uid the
 * same way as the bind screen before closing.
 */
package com.zalmetor.app.login.v2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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

// 一键绑定的页面
public class FastRegisterActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_pswtwo)
    EditText etPswtwo;
    @BindView(R.id.et_four)
    EditText etFour;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    /**
     * Read once in initData, this value is both displayed and sent as the account phone.
     */
    private String phone;
    private ACache mAcache;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_once_login_bind);
        ButterKnife.bind(this);
        mAcache = ACache.get(this);
        btnLogin.setEnabled(false);
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra("phone");
        tvPhone.setText(phone);
        String inviteCode =  SPUtils.getStringData(FastRegisterActivity.this, "inviteCode", "");
        etFour.setText(inviteCode);
        // Only the hint changes here. The invite code is actually enforced later in bindPhone.
        if("1".equals(Constants.invite_code)){
            etFour.setHint("点此输入邀请码(必填)");
        }else {
            etFour.setHint("点此输入邀请码(选填)");
        }
    }

    @Override
    protected void initListener() {
        etPsw.addTextChangedListener(this);
        etPswtwo.addTextChangedListener(this);
        // The invite field is watched as well, but afterTextChanged ignores it, so its edits only
        // re-run the password check.
        etFour.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed text is tested, so fields of spaces only keep the button disabled.
        if ("".equals(etPsw.getText().toString().trim()) || "".equals(etPswtwo.getText().toString().trim())) {
            btnLogin.setBackgroundResource(R.drawable.once_login_bind);
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setBackgroundResource(R.drawable.input_btn_hover);
            btnLogin.setEnabled(true);
        }
    }

    @OnClick({R.id.img_back, R.id.v2_tv_shengming, R.id.v2_tv_xieyi, R.id.btn_login})
    public void ViewOnClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_login:
                // Without agreement, no validation or request happens.
                if (!cb_agree.isChecked()) {
                    showToast("需要同意用户协议");
                    return;
                }
                bindPhone();

                break;
            case R.id.v2_tv_xieyi:
                NewsActivity.actionStart(FastRegisterActivity.this, Constants.agreement, "用户协议");
                break;
            case R.id.v2_tv_shengming:
                NewsActivity.actionStart(FastRegisterActivity.this, Constants.privacy, "隐私政策");
                break;
        }
    }

    /**
     * 执行注册
     */
    public void bindPhone() {
        // Checks run in this order: first password, confirmation, equality, then the invite code
        // when invite_code is "1". For example, "abc" and "abd" stop at the mismatch toast.
        if (TextUtils.isEmpty(etPsw.getText().toString().trim())) {
            T.showShort(FastRegisterActivity.this, "请输入密码");
        } else if (TextUtils.isEmpty(etPswtwo.getText().toString().trim())) {
            T.showShort(FastRegisterActivity.this, "请输再次确认");
        } else if (!etPswtwo.getText().toString().trim().equals(etPsw.getText().toString().trim())) {
            T.showShort(FastRegisterActivity.this, "抱歉！两次输入密码不一致");
        } else if ("1".equals(Constants.invite_code)) {
            if( TextUtils.isEmpty(etFour.getText().toString().trim())){
                T.showShort(FastRegisterActivity.this, "请输入邀请码");
            }else {
                actBind();
            }
        }else {
            actBind();
        }


    }

    private void actBind() {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("pwd1", etPsw.getText().toString().trim());
        params.put("pwd2", etPswtwo.getText().toString().trim());
        // Put first with the trimmed text. The branch below puts the same trimmed text again for a
        // 6-character entry. For a phone entry it stays alongside referrer_phone.
        params.put("auth_code", etFour.getText().toString().trim());

        // Trimmed invite text of 7 or more characters must be a mobile number and is sent as
        // referrer_phone. Text of 5 or fewer characters is rejected. Exactly 6 characters is sent
        // as auth_code. For example, "ABC12" is rejected and "ABC123" is sent.
        if (!TextUtils.isEmpty(etFour.getText().toString().trim())) {
            if(etFour.getText().toString().trim().length()>=7){
                if(!CheckUtil.isMobile(etFour.getText().toString())){
                    showToast("手机号格式不正确");
                    return;
                }
                params.put("referrer_phone",  etFour.getText().toString());
            }else if(etFour.getText().toString().trim().length()<=5){
                showToast("邀请码长度不能小于6位");
                return;
            }
            else{
                params.put("auth_code",  etFour.getText().toString().trim());
            }
        }
        // Without a network, only a toast is shown and no request is made.
        if(!CommonUtils.isNetworkAvailable()){
            showToast(getResources().getString(R.string.error_network));
        } else {
            HttpUtils.post1("https://api.example/app.php?c=UserAccount&a=loginMobPhone", params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // This dialog is closed in onFinish after either outcome.
                    showLoadingDialog("正在跳转登录...");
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
                        // code is treated as success. Otherwise the server's "msg" is shown.
                        if ("0".equalsIgnoreCase(code)) {
                            // Unlike the bind screen, token and uid are read from the top level of
                            // the response, not from "data". If either is missing, a JSONException
                            // is thrown before anything is shown or saved.
                            String token = jsonObject.getString("token");
                            String uid = jsonObject.getString("uid");
                            showToast("绑定成功");
                            SPUtils.saveStringData(FastRegisterActivity.this, "phone", phone);
                            mAcache.put("token", token);
                            mAcache.put("group_id", "1");
                            mAcache.put("accout", phone);
                            CaiNiaoApplication.setUserBean(new UserBean(uid, "1", token));
                            SPUtils.saveStringData(FastRegisterActivity.this, "token", token);
                            SPUtils.saveStringData(FastRegisterActivity.this, "uid", uid);
                            finishPreActivity();
                            finish();
                        } else {
                            showToast(msg);
                        }


                    } catch (JSONException e) {
                        // A malformed or incomplete reply shows a generic server-error toast and
                        // leaves the activity open.
                        e.printStackTrace();
                        LogUtils.d("BaseActivity", e.toString());
                        showToast("服务器错误");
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
}
