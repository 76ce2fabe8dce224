/*
 * Each button starts one sign-in path, and the paths hand their results to the next screen through
 * intent extras; this activity keeps no state of its own. Verification and authorization results
 * arrive in library callbacks, which either start the next screen or show a toast.
 */
package com.zalmetor.app.login.v2;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.mob.mobverify.MobVerify;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;

/**
 * 登录入口: one-click login with the phone the carrier verifies (FastRegisterActivity), phone and password
 * login (LoginActivity), and WeChat / QQ sign-in followed by binding a phone (BindPhoneActivity). The screen
 * that finishes the login closes this one with finishPreActivity().
 */
public class WelActivity extends BaseActivity {

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_wel);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.btn_fast_login, R.id.btn_phone_login, R.id.tv_wx_login, R.id.tv_qq_login})
    public void ViewOnClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_fast_login:
                // On success the verified number goes to FastRegisterActivity as "phone". On
                // failure the toast points the user to phone-number login instead.
                MobVerify.verify(new MobVerify.VerifyCallback() {
                    @Override
                    public void onComplete(String phone) {
                        Intent intent = new Intent(WelActivity.this, FastRegisterActivity.class);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast("一键登录失败，请使用手机号登录");
                    }
                });
                break;
            case R.id.btn_phone_login:
                openActivity(LoginActivity.class);
                break;
            case R.id.tv_wx_login:
                oauthLogin(ShareSDK.WECHAT, "wx");
                break;
            case R.id.tv_qq_login:
                oauthLogin(ShareSDK.QQ, "qq");
                break;
        }
    }

    /**
     * Authorizes with the given ShareSDK platform and passes the profile to BindPhoneActivity as
     * openid, name, avatar and unionid extras, tagged with type "wx" or "qq". A cancelled
     * authorization only shows a toast.
     */
    private void oauthLogin(String platform, final String type) {
        ShareSDK.authorize(platform, new ShareSDK.AuthListener() {
            @Override
            public void onComplete(ShareSDK.User user) {
                Intent intent = new Intent(WelActivity.this, BindPhoneActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("openid", user.openid);
                intent.putExtra("name", user.nickname);
                intent.putExtra("avatar", user.icon);
                intent.putExtra("unionid", user.unionid);
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                showToast("授权失败");
            }
        });
    }
}
