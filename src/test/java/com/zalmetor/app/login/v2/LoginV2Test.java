/*
 * Walks the v2 sign-in screens end to end against BackendStandIn. It covers registration by SMS
 * code, password login with an image captcha, password reset, one-click binding through MobVerify,
 * phone binding after a WeChat sign-in, refusals of wrong or missing input, and the agreement and
 * privacy links on every screen. SMS codes and captchas are read from the backend state that
 * issued them. Each flow is judged by what it leaves behind: a stored token that maps to the right
 * user, uid and group data in SPUtils and ACache, and no stored password. The SDK identities and
 * the SMS failure are static, so stop clears them after every test.
 */
package com.zalmetor.app.login.v2;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.type;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;

import com.mob.mobverify.MobVerify;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.MainActivity;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.utils.SystemUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class LoginV2Test {
    @Rule
    public final TestSupport standIn = new TestSupport();

    @After
    public void stop() {
        // These three settings are static; leaving them set would change the welcome and SMS flows
        // of the tests that follow.
        MobVerify.setPhone(null);
        ShareSDK.setIdentity(ShareSDK.WECHAT, null);
        SMSSDK.failure = null;
    }

    @Test
    public void registerANewPhoneLogsInAndOpensMain() throws Exception {
        String phone = "13900000009";
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, phone);
        click(reg.findViewById(R.id.btn_action));
        // The code is read only once ll_code is shown, meaning it has been requested; until then
        // the supplier returns null and waitFor keeps waiting.
        String code = waitFor(() -> reg.findViewById(R.id.ll_code).isShown() ? state().smsCode(phone) : null);
        type(reg, R.id.et_yzm, code);
        // The second tap on the same button submits the code instead of requesting a new one.
        click(reg.findViewById(R.id.btn_action));
        // Step two of registration is the next activity the first screen starts, and its intent is
        // replayed into Register2Activity below.
        Intent step2 = waitFor(() -> shadowOf(reg).getNextStartedActivity());

        Register2Activity reg2 = Robolectric.buildActivity(Register2Activity.class, step2).setup().get();
        type(reg2, R.id.et_psw, "pass123");
        type(reg2, R.id.et_pswtwo, "pass123");
        agree(reg2);
        click(reg2.findViewById(R.id.btn_reg));
        // Completing registration signs the new user in and starts MainActivity.
        Intent main = waitFor(() -> shadowOf(reg2).getNextStartedActivity());

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The saved token must resolve to the newly registered user, and the saved uid must belong
        // to that user.
        State.User user = state().userByToken(SPUtils.getStringData(reg2, "token", ""));
        assertEquals(phone, user.phone);
        assertEquals(user.uid, SPUtils.getStringData(reg2, "uid", ""));
        // the password is kept nowhere on the device
        assertEquals("", SPUtils.getStringData(reg2, "pwd", ""));
        assertNull(ACache.get(reg2).getAsString("password"));
    }

    @Test
    public void loginWithPhonePasswordAndCaptcha() throws Exception {
        // A wrong password with the right captcha is refused by the backend with a toast and
        // leaves the screen open.
        LoginActivity login = login("13800000001", "wrong1");
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertTrue(!login.isFinishing());

        // Only the password is retyped; the account, the captcha and the ticked agreement stay
        // from the first attempt.
        type(login, R.id.et_psd, "123456");
        click(login.findViewById(R.id.btn_login));
        // A successful login finishes the login screen.
        waitFor(login::isFinishing);
        String token = SPUtils.getStringData(login, "token", "");
        assertEquals("1001", state().userByToken(token).uid);
        assertEquals("1001", SPUtils.getStringData(login, "uid", ""));
        // User 1001 is in group 1; its group id is cached as a String and its rate of 40 is saved
        // as an int in SPUtils.
        assertEquals("1", ACache.get(login).getAsString("group_id"));
        assertEquals(40, SPUtils.getIntData(login, "rate", 0));
        // the password is kept nowhere on the device
        assertEquals("", SPUtils.getStringData(login, "pwd", ""));
        assertNull(ACache.get(login).getAsString("password"));
    }

    @Test
    public void loginRefusesAnEmptyCaptchaBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_psd, "123456");
        agree(login);
        click(login.findViewById(R.id.btn_login));
        // The toast is checked straight after the click without waiting, because the empty captcha
        // is refused locally before any request is made.
        assertEquals("请输入图片验证码", toast());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        String phone = "13800000002";
        RetrievePasswordActivity reset = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        type(reset, R.id.et_phone, phone);
        agree(reset);
        click(reset.findViewById(R.id.btn_action));
        // The reset screen reveals ll_code once the code has been sent, just as registration does.
        String code = waitFor(() -> reset.findViewById(R.id.ll_code).isShown() ? state().smsCode(phone) : null);
        type(reset, R.id.et_yzm, code);
        // Reset submits the code and the new password together in one tap.
        type(reset, R.id.et_psw, "new456");
        type(reset, R.id.et_pswtwo, "new456");
        click(reset.findViewById(R.id.btn_action));
        waitFor(reset::isFinishing);

        // Logging in with the new password proves the reset took effect for user 1002.
        LoginActivity login = login(phone, "new456");
        waitFor(login::isFinishing);
        assertEquals("1002", SPUtils.getStringData(login, "uid", ""));
    }

    @Test
    public void aClosedResetScreenNoLongerHearsTheSmsSdk() throws Exception {
        // While failure is set, each getVerificationCode call makes every screen still listening
        // to the SMS SDK show a toast, so the toast count measures the live listeners.
        SMSSDK.failure = new Throwable("{\"detail\":\"发送过于频繁\"}");
        SMSSDK.getVerificationCode("86", "13900000014");
        shadowOf(Looper.getMainLooper()).idle();
        // heard counts the toasts from listeners left by screens of earlier tests that were never
        // destroyed.
        int heard = ShadowToast.shownToastCount(); // screens of earlier tests still open

        // The screen is created and destroyed at once, and destroy must unregister its listener.
        Robolectric.buildActivity(RetrievePasswordActivity.class).setup().destroy();
        SMSSDK.getVerificationCode("86", "13900000014");
        shadowOf(Looper.getMainLooper()).idle();
        // The second call must add exactly heard toasts again; a destroyed screen still listening
        // would add one more. For example, with 3 live listeners the count goes from 3 to 6, not
        // 7.
        assertEquals(2 * heard, ShadowToast.shownToastCount());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String phone = "13900000010";
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, phone);
        click(reg.findViewById(R.id.btn_action));
        String code = waitFor(() -> reg.findViewById(R.id.ll_code).isShown() ? state().smsCode(phone) : null);
        // Picks a code that is sure to differ from the one issued: "111111" when the issued code
        // is "000000", otherwise "000000".
        type(reg, R.id.et_yzm, code.equals("000000") ? "111111" : "000000");
        click(reg.findViewById(R.id.btn_action));
        waitFor(() -> "验证码错误".equals(toast()));
        // A refused code must not start step two.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void oneClickBindWithTheVerifiedPhone() throws Exception {
        // Sets the phone that MobVerify reports as verified, so one-click login has an identity to
        // use.
        MobVerify.setPhone("13900000011");
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        click(wel.findViewById(R.id.btn_fast_login));
        Intent next = shadowOf(wel).getNextStartedActivity();

        FastRegisterActivity fast = Robolectric.buildActivity(FastRegisterActivity.class, next).setup().get();
        // The welcome screen passes the verified phone on, and the fast-register screen shows it
        // in tv_phone.
        assertEquals("13900000011", ((TextView) fast.findViewById(R.id.tv_phone)).getText().toString());
        type(fast, R.id.et_psw, "fast123");
        type(fast, R.id.et_pswtwo, "fast123");
        agree(fast);
        click(fast.findViewById(R.id.btn_login));
        waitFor(fast::isFinishing);
        assertEquals("13900000011", state().userByToken(SPUtils.getStringData(fast, "token", "")).phone);
        // Finishing the bind also finishes the welcome screen that started the flow.
        assertTrue(wel.isFinishing());
    }

    @Test
    public void bindAPhoneAfterWeChatLogin() throws Exception {
        ShareSDK.User wx = new ShareSDK.User();
        wx.openid = "wx-openid-1";
        wx.nickname = "微信用户";
        // A WeChat identity with an openid lets the welcome screen's WeChat login go on to phone
        // binding.
        ShareSDK.setIdentity(ShareSDK.WECHAT, wx);
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        click(wel.findViewById(R.id.tv_wx_login));
        Intent next = shadowOf(wel).getNextStartedActivity();

        String phone = "13900000012";
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        assertEquals("绑定微信", ((TextView) bind.findViewById(R.id.tv_title)).getText().toString());
        type(bind, R.id.et_one, phone);
        agree(bind);
        click(bind.findViewById(R.id.btn_action));
        // On the bind screen the code row is ll_row1 and the code field is et_two, unlike the
        // other screens.
        String code = waitFor(() -> bind.findViewById(R.id.ll_row1).isShown() ? state().smsCode(phone) : null);
        type(bind, R.id.et_two, code);
        click(bind.findViewById(R.id.btn_action));
        waitFor(bind::isFinishing);

        State.User user = state().userByToken(SPUtils.getStringData(bind, "token", ""));
        assertEquals(phone, user.phone);
        // The bound user must carry the WeChat openid under the oauth key "wx".
        assertEquals("wx-openid-1", user.oauth.get("wx"));
        assertTrue(wel.isFinishing());
    }

    @Test
    public void signInWithoutAnIdentityIsRefused() throws Exception {
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        assertEquals(R.drawable.input_btn_hover, shadowOf(wel.findViewById(R.id.btn_phone_login).getBackground()).getCreatedFromResId());
        click(wel.findViewById(R.id.btn_fast_login));
        // With no MobVerify phone and no QQ identity, both buttons refuse with a toast and start
        // nothing.
        assertEquals("一键登录失败，请使用手机号登录", toast());
        click(wel.findViewById(R.id.tv_qq_login));
        assertEquals("授权失败", toast());
        assertNull(shadowOf(wel).getNextStartedActivity());
    }

    @Test
    public void agreementAndPrivacyOpenFromEveryScreen() throws Exception {
        // Extras shaped like those step one passes, so Register2Activity can be built on its own.
        Intent toStep2 = new Intent().putExtra("phone", "13900000013").putExtra("code", "1").putExtra("status", "0");
        Activity[] screens = {
                Robolectric.buildActivity(LoginActivity.class).setup().get(),
                Robolectric.buildActivity(RegisterActivity.class).setup().get(),
                Robolectric.buildActivity(Register2Activity.class, toStep2).setup().get(),
                Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get(),
                Robolectric.buildActivity(FastRegisterActivity.class, new Intent().putExtra("phone", "13900000013")).setup().get(),
                Robolectric.buildActivity(BindPhoneActivity.class, new Intent().putExtra("type", "qq")).setup().get(),
        };
        // Every screen must open the agreement with id "1" and the privacy statement as
        // NewsActivity with id "2".
        for (Activity screen : screens) {
            click(screen.findViewById(R.id.v2_tv_xieyi));
            assertEquals("1", shadowOf(screen).getNextStartedActivity().getStringExtra("id"));
            click(screen.findViewById(R.id.v2_tv_shengming));
            Intent privacy = shadowOf(screen).getNextStartedActivity();
            assertEquals(NewsActivity.class.getName(), privacy.getComponent().getClassName());
            assertEquals("2", privacy.getStringExtra("id"));
        }

        Intent privacy = new Intent().putExtra("id", "2").putExtra("title", "隐私政策");
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, privacy).setup().get();
        WebView web = news.findViewById(R.id.web_view);
        // The supplier yields null until NewsActivity has called loadDataWithBaseURL, and then
        // yields the loaded HTML.
        String page = waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(page.contains("个人信息"));
        assertEquals("隐私政策", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
    }

    // ---- steps ----

    /** Opens the login screen, fills it with the captcha the stand-in issued to this device, and taps login. */
    private LoginActivity login(String phone, String pwd) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The captcha is issued per device id, so the same id the screen uses is read here and the
        // wait lasts until the screen has requested one.
        String device = SystemUtils.getDeviceId(login);
        String captcha = waitFor(() -> state().captcha(device));
        type(login, R.id.et_account, phone);
        type(login, R.id.et_psd, pwd);
        type(login, R.id.login_devices_code, captcha);
        agree(login);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    /**
     * Shortcut to the backend state that records issued SMS codes, captchas and users.
     */
    private static State state() {
        return BackendStandIn.state();
    }

    /**
     * Every flow ticks cb_agree before its action button; setChecked sets the box directly,
     * without a touch event.
     */
    private static void agree(Activity a) {
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
    }
}
