package com.zalmetor.app.activity;

import static com.zalmetor.app.AccountTests.await;
import static com.zalmetor.app.AccountTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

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
public class SystemTransferActivityTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        AccountTests.login("13800000001", "123456");
        BackendStandIn.state().userByPhone("13800000001").safe_pwd = "1234";
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void transfersPointsToAnotherUser() throws Exception {
        SystemTransferActivity a = Robolectric.buildActivity(SystemTransferActivity.class).setup().get();
        await(() -> "可兑换积分：500".equals(((TextView) a.findViewById(R.id.can_use_jifen_tv)).getText().toString()));
        ((EditText) a.findViewById(R.id.et_to_number)).setText("13800000002");
        ((EditText) a.findViewById(R.id.et_name)).setText("小红");
        EditText point = a.findViewById(R.id.et_point_et);
        EditText pwd = a.findViewById(R.id.et_pwd);

        point.setText("99");
        pwd.setText("1234");
        click(a.findViewById(R.id.tv_zhuanzhang));
        assertEquals("最低100起转", ShadowToast.getTextOfLatestToast());

        point.setText("150");
        pwd.setText("0000");
        click(a.findViewById(R.id.tv_zhuanzhang));
        await(() -> "安全密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        pwd.setText("1234");
        click(a.findViewById(R.id.tv_zhuanzhang));
        await(a::isFinishing);
        State state = BackendStandIn.state();
        assertEquals(350, state.userByPhone("13800000001").points);
        assertEquals(1350, state.userByPhone("13800000002").points);
    }
}
