package com.zalmetor.app.my;

import static com.zalmetor.app.AccountTests.await;
import static com.zalmetor.app.AccountTests.click;
import static org.junit.Assert.assertEquals;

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
public class BalanceTransferActivityTest {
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
    public void transfersADecimalAmountOfBalance() throws Exception {
        BalanceTransferActivity a = Robolectric.buildActivity(BalanceTransferActivity.class).setup().get();
        await(() -> "可提现金额:¥88.50".equals(((TextView) a.findViewById(R.id.transfer_money)).getText().toString()));
        ((EditText) a.findViewById(R.id.transfer_mobile_edt)).setText("13800000002");
        EditText count = a.findViewById(R.id.transfer_count_edt);
        EditText pwd = a.findViewById(R.id.transfer_pasword_edt);

        count.setText("100");
        pwd.setText("1234");
        click(a.findViewById(R.id.transfer_commit));
        assertEquals("提现金额超出可提现金额", ShadowToast.getTextOfLatestToast());

        count.setText("10.5");
        pwd.setText("9999");
        click(a.findViewById(R.id.transfer_commit));
        await(() -> "安全密码错误".equals(ShadowToast.getTextOfLatestToast()));

        pwd.setText("1234");
        click(a.findViewById(R.id.transfer_commit));
        await(a::isFinishing);
        State state = BackendStandIn.state();
        assertEquals("78.00", state.userByPhone("13800000001").balance.toPlainString());
        assertEquals("10.50", state.userByPhone("13800000002").balance.setScale(2).toPlainString());
    }
}
