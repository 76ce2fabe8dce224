/*
 * Login screen. initData loads a captcha image keyed to the device id, and the user types account,
 * password and that code. Tapping login runs them through getData's checks and then posts them
 * with the device id. A single handler, ViewOnClicked, serves every clickable view and routes
 * login, captcha refresh, navigation links and back through its switch on view id. A successful
 * response is written to SPUtils preferences, ACache and the application's user bean, push aliases
 * are set to the returned uid, and the screen closes. onResume refills the account box from the
 * phone number saved by the last successful login.
 */
package com.zalmetor.app.login.v2;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.pushsdk.MobPush;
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
import com.zalmetor.app.utils.SystemUtils;
import com.zalmetor.app.utils.glide.GlideRoundTransform;

import cz.msebera.android.httpclient.Header;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:
 * <p>
 * Description:登陆界面
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "BaseActivity";
    public static Activity activity;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_psd)
    EditText et_psd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.login_devices_img)
    ImageView loginDevicesImg;

    @BindView(R.id.login_devices_code)
    EditText loginDevicesCode;
    /**
     * Created in initData; receives token, group_id and account after a successful login.
     */
    private ACache mAcache;
    /**
     * Read once in initData and sent by getData with the typed captcha code, so initData must have
     * run before a login request is built.
     */
    private String device;

    @Override
    protected void initUI() {
        //显示页面
        setContentView(R.layout.activity_phone_login_step2);
        //注册界面
        ButterKnife.bind(this);
        activity = this;
    }

    @Override
    protected void initData() {
        mAcache = ACache.get(this);
        device = SystemUtils.getDeviceId(this);
        String url = "https://shop.example/app.php/UserExtend/verify";
        url = url + "?device_id=" + device;
        LogUtils.i("xxx",url);
        // A new timestamp on every load gives Glide a new signature, so the image is fetched again
        // instead of served from Glide's cache; without it a reloaded captcha could show the old
        // picture.
        String updateTime = String.valueOf(System.currentTimeMillis());
        Glide.with(this)
                .load(url)
                .transform(new CenterCrop(this), new GlideRoundTransform(this))
                .signature(new StringSignature(updateTime))
                .into(loginDevicesImg);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to an empty string, so the box is blank until getData's success branch has
        // saved a value under "phone".
        et_account.setText(SPUtils.getStringData(this, "phone", ""));
    }

    @OnClick({R.id.tv_register, R.id.tv_forgot, R.id.btn_login, R.id.img_back, R.id.v2_tv_shengming, R.id.v2_tv_xieyi,R.id.login_devices_img})
    public void ViewOnClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                openActivity(RegisterActivity.class);
                break;
            case R.id.tv_forgot:
                openActivity(RetrievePasswordActivity.class);
                break;
            case R.id.btn_login:
                String phone = getTextEditValue(et_account);
                String psd = getTextEditValue(et_psd);
                String devicesCode = getTextEditValue(loginDevicesCode);
                // The agreement box is checked before any validation, so while it is unticked only
                // the toast appears and getData is never called.
                if (cb_agree.isChecked()) {
                    getData(phone, psd,devicesCode);
                } else {
                    showToast("登陆需要同意用户协议");
                }
                break;
            case R.id.login_devices_img:
                // Looks up the device id again and uses a fresh timestamp signature, so each tap
                // on the image makes a new image request.
                String devices = SystemUtils.getDeviceId(this);
                String getUrl = "https://shop.example/app.php/UserExtend/verify";
                getUrl = getUrl + "?device_id=" + devices;
                LogUtils.i("xxx",getUrl);
                String updateTime = String.valueOf(System.currentTimeMillis());
                Glide.with(this)
                        .load(getUrl)
                        .transform(new CenterCrop(this), new GlideRoundTransform(this))
                        .signature(new StringSignature(updateTime))
                        .into(loginDevicesImg);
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
     * Checks run in a fixed order and stop at the first failure, showing one message: network,
     * phone format, empty password, empty captcha code. For example, a valid phone with password "
     * " trims to an empty string, so the password message appears and no request is sent.
     */
    private void getData(String phone, String psd,String code) {
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
        } else if (!CheckUtil.isMobile(phone)) {
            T.showShort(this, "请输入正确的手机号");
        } else if ("".equals(psd.trim())) {
            T.showShort(this, "请输入密码");
        } else if ("".equals(psd.trim())) {
            T.showShort(this, "请输入密码");
        } else if ("".equals(code.trim())) {
            T.showShort(this, "请输入图片验证码");
        } else {
            // Sends the device id captured in initData alongside the typed code under auth, the
            // same id the captcha image was loaded with.
            RequestParams params = new RequestParams();
            params.put("account", phone);
            params.put("pwd", psd);
            params.put("device_id", device);
            params.put("auth", code);
            HttpUtils.post("https://shop.example/app.php?c=UserAccount&a=login", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // the response carries the session token, so only the status is logged
                    LogUtils.e(TAG, "onSuccess()--" + statusCode);
                    try {
                        JSONObject object = new JSONObject(responseString);
                        // optInt and optString return 0 or an empty string for absent keys instead
                        // of throwing, so only a body that is not valid JSON reaches the catch
                        // below.
                        int code = object.optInt("code");
                        String msg = object.optString("msg");
                        String uid = object.optString("uid");
                        String group_id = object.optString("group_id");
                        String token = object.optString("token");
                        // In this branch the token is written to ACache, to SPUtils and to the
                        // application user bean, so all three hold the same session afterwards.
                        if (code == 0) {
                            // This saved text is what onResume puts back in the account box the
                            // next time the screen appears.
                            SPUtils.saveStringData(LoginActivity.this, "phone", et_account.getText().toString());
                            mAcache.put("token", token);
                            mAcache.put("group_id", group_id);
                            mAcache.put("accout", phone);
                            SPUtils.saveStringData(LoginActivity.this, "token", token);
                            CaiNiaoApplication.setUserBean(new UserBean(uid, group_id, token));
                            SPUtils.saveStringData(LoginActivity.this, "token", token);
                            SPUtils.saveStringData(LoginActivity.this, "uid", uid);
                            SPUtils.saveIntData(LoginActivity.this, "rate", object.optInt("rate"));
                            SPUtils.saveStringData(LoginActivity.this, "agent_id", object.optString("agent_id"));
                            //极光推送
                            JPushInterface.setAlias(LoginActivity.this, uid, new TagAliasCallback() {
                                @Override
                                public void gotResult(int responseCode, String alias, Set<String> set) {
                                    // A non-zero result only skips the log line; the flow below
                                    // runs without waiting for this callback.
                                    if (responseCode == 0) {
                                        System.out.println("jpush alias@@@@@别名设置成功");
                                    }
                                }
                            });
                            MobPush.setAlias(uid);
                            SPUtils.saveStringData(LoginActivity.this, "is", "1");
                            finishPreActivity();
                            finish();
                        } else {
                            ToastUtils.showShortToast(LoginActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        // A body that fails to parse shows a generic server error toast, and
                        // nothing is stored.
                        e.printStackTrace();
                        showToast("服务器错误");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Only logs; the loading dialog is still closed by onFinish, which runs after
                    // both success and failure.
                    LogUtils.e(TAG, "onFailure()--" + responseString);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // onStart and onFinish bracket the request, so the loading dialog covers only
                    // the time the request is in flight.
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
