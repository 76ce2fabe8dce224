package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class BindTaoBaoTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");

    @After
    public void tearDown() {
        AlibcLogin.setIdentity(null);
    }

    @Test
    public void bindsTheReorderedLastSixDigitsOfTheTaobaoId() throws Exception {
        AlibcLogin.setIdentity("2088000012345678");
        BindTaoBao a = Robolectric.buildActivity(BindTaoBao.class).setup().get();
        click(a.findViewById(R.id.arg_ok));
        State.User user = BackendStandIn.state().userByPhone("13800000001");
        waitFor(() -> user.oauth.containsKey("taobao"));
        assertEquals("347856", user.oauth.get("taobao"));
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WebViewActivity4.class.getName(), next.getComponent().getClassName());
    }
}
