/*
 * Second step of phone registration: it takes the phone, code and status passed in from the
 * previous screen and collects a password twice plus an invitation field that is optional or
 * required. It then posts everything to the register endpoint. afterTextChanged enables the
 * register button only while both password fields are non-blank, and actReg validates the input
 * before registerData sends it. When the server answers code "0", actLogin logs in at once with
 * the same phone and password. It stores the returned token, uid and group_id in SPUtils, ACache
 * and the application's UserBean, sets push aliases and opens MainActivity.
 */
package com.zalmetor.app.login.v2;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.pushsdk.MobPush;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.MainActivity;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.UserBean;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.CommonUtils;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.utils.CheckUtil;

import cz.msebera.android.httpclient.Header;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Register2Activity extends BaseActivity implements TextWatcher {

    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_pswtwo)
    EditText etPswtwo;
    @BindView(R.id.et_four)
    EditText etFour;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.btn_reg)
    Button btnReg;

    /**
     * Read from the launching Intent's extras in initData and sent unchanged in the register
     * request; phone is also the login account afterwards.
     */
    private String phone, code, status;
    /**
     * Opened in initUI; actLogin writes token, group_id and the account into it after a successful
     * login.
     */
    private ACache mAcache;


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_reg_step2);
        ButterKnife.bind(this);

        // Starts disabled; afterTextChanged re-evaluates it once either password field is edited.
        btnReg.setEnabled(false);//初始化不可点
        mAcache = ACache.get(this);
    }

    @Override
    protected void initData() {
        // getExtras() returns null when the Intent carries no extras, so the launching screen must
        // supply a bundle or this line throws.
        phone = getIntent().getExtras().getString("phone");
        code = getIntent().getExtras().getString("code");
        status = getIntent().getExtras().getString("status");
        // Prefills the invitation field from a saved "inviteCode" preference, defaulting to empty.
        String inviteCode = SPUtils.getStringData(this, "inviteCode", "");
        etFour.setText(inviteCode);
        // Constants.invite_code equal to "1" makes the invitation field mandatory; both this hint
        // and the check in actReg read the same value.
        if ("1".equals(Constants.invite_code)) {
            etFour.setHint("点此输入邀请码(必填)");
        } else {
            etFour.setHint("点此输入邀请码(选填)");
        }
    }

    @Override
    protected void initListener() {
        // Both password fields share this activity as watcher, so an edit in either one re-runs
        // the button check.
        etPsw.addTextChangedListener(this);
        etPswtwo.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Ignores which field changed and inspects both; if either is empty after trimming, the button
     * is disabled and gets the inactive background.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //两次密码有空不可点，输入完成后可点
        if ("".equals(etPsw.getText().toString().trim())
                || "".equals(etPswtwo.getText().toString().trim())) {
            btnReg.setBackgroundResource(R.drawable.once_login_bind);
            btnReg.setEnabled(false);
        } else {
            btnReg.setBackgroundResource(R.drawable.input_btn_hover);
            btnReg.setEnabled(true);
        }

    }

    /**
     * One handler for all four clickable views, dispatched on view id.
     */
    @OnClick({R.id.btn_reg, R.id.v2_tv_xieyi, R.id.v2_tv_shengming, R.id.img_back})
    public void ViewOnClicked(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_reg:
                // Registration stops here until the agreement checkbox is ticked; the two text
                // links open their pages in NewsActivity regardless.
                if (!cb_agree.isChecked()) {
                    showToast("登陆需要同意用户协议");
                    return;
                }
                actReg();
                break;
            case R.id.v2_tv_shengming:
                NewsActivity.actionStart(this,  Constants.privacy,"隐私政策");
                break;
            case R.id.v2_tv_xieyi:
                NewsActivity.actionStart(this,  Constants.agreement,"用户协议");
                break;
        }

    }

    /**
     * 注册
     */
    public void actReg() {
        String pwd = getTextEditValue(etPsw);
        String check_pwd = getTextEditValue(etPswtwo);

        // Rules run in order (password empty, confirmation empty, mismatch), so only the first
        // failing rule is reported.
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入6-18位数字、字母或符号的密码");
            return;
        } else if (TextUtils.isEmpty(check_pwd)) {
            showToast("请再次输入密码");
            return;
        } else if (!pwd.equals(check_pwd)) {
            showToast("抱歉两次输入密码不一致");
            return;
        }

        // The mandatory check uses the untrimmed value, so a whitespace-only entry passes here and
        // is rejected below by the length rule.
        if ("1".equals(Constants.invite_code)) {
            if (TextUtils.isEmpty(getTextEditValue(etFour))) {
                showToast("请输入邀请码或手机号");
                return;
            }
        }

        RequestParams params = new RequestParams();
        // The invitation value is classified by trimmed length. Seven or more characters must pass
        // CheckUtil.isMobile and is sent as referrer_phone. Exactly six characters is sent as
        // auth_code. One to five is rejected. For example, an 11-character entry goes as a phone,
        // a 6-character one as an auth code, and a 3-character one gets the format toast. The
        // untrimmed text is what gets sent.
        if (!TextUtils.isEmpty(getTextEditValue(etFour))) {

            if (getTextEditValue(etFour).trim().length() >= 7) {
                if (!CheckUtil.isMobile(getTextEditValue(etFour))) {
                    showToast("手机号格式不正确");
                    return;
                }
                params.put("referrer_phone", getTextEditValue(etFour));
            } else if (getTextEditValue(etFour).trim().length() > 5) {
                params.put("auth_code", getTextEditValue(etFour));
            } else {
                showToast("邀请码格式不正确");
                return;
            }
        }
        // Both passwords are sent, as pwd1 and pwd2, even though they were already compared
        // locally.
        params.put("phone", phone);
        params.put("code", code);
        params.put("status", status);
        params.put("pwd1", pwd);
        params.put("pwd2", check_pwd);
        registerData(params);
    }

    public void registerData(RequestParams params) {
        // When offline only a toast is shown and no request is made.
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
        } else {
            HttpUtils.post(true, "https://www.app-host.example/app.php?c=UserAccount&a=register", params, new AsyncHttpResponseHandler() {
                // onStart and onFinish bracket the request with the loading dialog, so it closes
                // on success and failure alike.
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

                    // Decoded with the platform default charset.
                    String responseResult = new String(responseBody);
                    LogUtils.d("BaseActivity", responseResult.toString());

                    try {
                        JSONObject jsonObject = new JSONObject(responseResult);
                        String code = jsonObject.optString("code");

                        String msg = jsonObject.optString("msg");

                        // Server code "0" means registered. The message is shown either way, and
                        // only success chains into an automatic login with the password still in
                        // etPsw.
                        if ("0".equalsIgnoreCase(code)) {
                            showToast(msg);
                            actLogin(phone, getTextEditValue(etPsw));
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
                    // Transport or HTTP-status failures show the throwable's message directly as a
                    // toast.
                    LogUtils.d("BaseActivity", error.getMessage());
                    showToast(error.getMessage());
                }
            });
        }
    }


    /**
     * Reads code with optInt here, unlike the string comparison in registerData, so a missing code
     * field yields 0.
     */
    private void actLogin(String phone, String psd) {
        RequestParams params = new RequestParams();
        params.put("account", phone);
        params.put("pwd", psd);
        HttpUtils.post("https://www.app-host.example/app.php?c=UserAccount&a=login", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.e("BaseActivity", "onSuccess()--" + statusCode);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    String uid = jsonObject.optString("uid");
                    String group_id = jsonObject.optString("group_id");
                    String token = jsonObject.optString("token");
                    if (code == 0) {
                        // On success the session goes to three places: SPUtils (phone, token,
                        // uid), ACache (token, group_id, account) and the application-wide
                        // UserBean.
                        SPUtils.saveStringData(Register2Activity.this, "phone", phone);
                        mAcache.put("token", token);
                        mAcache.put("group_id", group_id);
                        mAcache.put("accout", phone);
                        SPUtils.saveStringData(Register2Activity.this, "token", token);
                        CaiNiaoApplication.setUserBean(new UserBean(uid, group_id, token));
                        SPUtils.saveStringData(Register2Activity.this, "token", token);
                        SPUtils.saveStringData(Register2Activity.this, "uid", uid);
                        // Registers the uid as alias with both JPush and MobPush; the JPush
                        // callback only prints something when responseCode is 0.
                        JPushInterface.setAlias(Register2Activity.this, uid, new TagAliasCallback() {
                            @Override
                            public void gotResult(int responseCode, String s, Set<String> set) {
                                if (responseCode == 0) {
                                    System.out.println("jpush alias@@@@@别名设置成功");
                                }
                            }
                        });
                        MobPush.setAlias(uid);
                        SPUtils.saveStringData(Register2Activity.this, "is", "1");
                        Intent intent = new Intent();
                        intent.setClass(Register2Activity.this, MainActivity.class);
                        // This activity is not finished here after starting MainActivity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortToast(Register2Activity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A login response that is not JSON shows a generic server-error toast.
                    showToast("服务器错误");
                }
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

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Login failures are only logged; no toast is shown.
                LogUtils.e("BaseActivity", "onFailure()--" + responseString);
            }
        });
    }
}
