package com.zalmetor.app.activity;

import static com.zalmetor.app.AccountTests.await;
import static com.zalmetor.app.AccountTests.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.zalmetor.app.AccountTests;
import com.zalmetor.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class BindTaoBaoTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        AccountTests.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        AlibcLogin.setIdentity(null);
        standIn.stop();
    }

    @Test
    public void bindsTheReorderedLastSixDigitsOfTheTaobaoId() throws Exception {
        AlibcLogin.setIdentity("2088000012345678");
        BindTaoBao a = Robolectric.buildActivity(BindTaoBao.class).setup().get();
        click(a.findViewById(R.id.arg_ok));
        State.User user = BackendStandIn.state().userByPhone("13800000001");
        await(() -> user.oauth.containsKey("taobao"));
        assertEquals("347856", user.oauth.get("taobao"));
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity4.class.getName(), next[0].getComponent().getClassName());
    }
}
