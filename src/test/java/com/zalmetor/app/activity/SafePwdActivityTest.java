package com.zalmetor.app.activity;

import static com.zalmetor.app.AccountTests.await;
import static com.zalmetor.app.AccountTests.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zalmetor.app.AccountTests;
import com.zalmetor.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class SafePwdActivityTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        AccountTests.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private SafePwdActivity open(String isSet) {
        return Robolectric.buildActivity(SafePwdActivity.class, new Intent().putExtra("isSet", isSet)).setup().get();
    }

    private static void type(SafePwdActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void setsThenChangesTheSafePasswordWithTheSmsCode() throws Exception {
        State.User user = BackendStandIn.state().userByPhone("13800000001");
        SafePwdActivity set = open("N");
        type(set, R.id.set_pwd_et, "1234");
        type(set, R.id.set_pwd_again_et, "1234");
        click(set.findViewById(R.id.tv_setpsd));
        await(set::isFinishing);
        assertEquals("1234", user.safe_pwd);

        SafePwdActivity change = open("Y");
        click(change.findViewById(R.id.btn_code));
        await(() -> BackendStandIn.state().smsCode("13800000001") != null);
        type(change, R.id.et_code, "000000");
        type(change, R.id.et_newpsd_sure, "5678");
        type(change, R.id.et_newpsd_sure1, "5678");
        click(change.findViewById(R.id.tv_changepsd));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1234", user.safe_pwd);

        type(change, R.id.et_code, BackendStandIn.state().smsCode("13800000001"));
        click(change.findViewById(R.id.tv_changepsd));
        await(change::isFinishing);
        assertEquals("5678", user.safe_pwd);
    }
}
