/*
 * Covers point transfer (SystemTransferActivity) and exchange (MiTransferActivity) against
 * BackendStandIn. Each screen loads the balance, runs local checks on the amount, lets the server
 * check the safe password, and then finishes while both users' points change in BackendStandIn's
 * state. Before each test the signed-in user's safe password is set, so the wrong-password and
 * right-password steps have a known value. The back test checks that only the transfer screen
 * closes.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.text;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.type;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalmetor.app.MainActivity;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class SystemTransferActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");

    @Before
    public void setUp() {
        // The seeded value is the one typed as the correct password below, while "0000" serves as
        // the wrong one.
        BackendStandIn.state().userByPhone("13800000001").safe_pwd = "1234";
    }

    @Test
    public void backClosesTheScreenButLeavesTheHomeShell() throws Exception {
        // The home screen is built first, so the test can show that back finishes only the
        // transfer screen and leaves MainActivity running.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SystemTransferActivity a = Robolectric.buildActivity(SystemTransferActivity.class).setup().get();
        click(a.findViewById(R.id.tv_left));
        assertTrue(a.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void transfersPointsToAnotherUser() throws Exception {
        SystemTransferActivity a = Robolectric.buildActivity(SystemTransferActivity.class).setup().get();
        // Waiting for the balance line ensures the account request has returned, with a starting
        // balance of 500.
        waitFor(() -> "可兑换积分：500".equals(text(a, R.id.can_use_jifen_tv)));
        type(a, R.id.et_to_number, "13800000002");
        type(a, R.id.et_name, "小红");

        type(a, R.id.et_point_et, "99");
        type(a, R.id.et_pwd, "1234");
        click(a.findViewById(R.id.tv_zhuanzhang));
        // 99 is below the 100 minimum and is refused before any request, so the toast is read
        // directly.
        assertEquals("最低100起转", toast());

        type(a, R.id.et_point_et, "150");
        type(a, R.id.et_pwd, "0000");
        click(a.findViewById(R.id.tv_zhuanzhang));
        // 150 passes the local check but the wrong password is refused by the server, so the
        // screen stays open.
        waitFor(() -> "安全密码错误".equals(toast()));
        assertFalse(a.isFinishing());

        type(a, R.id.et_pwd, "1234");
        click(a.findViewById(R.id.tv_zhuanzhang));
        waitFor(a::isFinishing);
        State state = BackendStandIn.state();
        // 500 − 150 = 350 for the sender, and 1200 + 150 = 1350 for the receiver.
        assertEquals(350, state.userByPhone("13800000001").points);
        assertEquals(1350, state.userByPhone("13800000002").points);
    }

    @Test
    public void exchangesPointsToAnotherAccount() throws Exception {
        MiTransferActivity a = Robolectric.buildActivity(MiTransferActivity.class).setup().get();
        waitFor(() -> "可兑换积分：500".equals(text(a, R.id.can_use_jifen_tv)));
        type(a, R.id.et_to_number, "13800000002");
        type(a, R.id.et_point_et, "60");
        type(a, R.id.et_pwd, "0000");
        click(a.findViewById(R.id.tv_zhuanzhang));
        waitFor(() -> "安全密码错误".equals(toast()));

        type(a, R.id.et_pwd, "1234");
        click(a.findViewById(R.id.tv_zhuanzhang));
        waitFor(a::isFinishing);
        // The exchange accepts 60, so the 100 minimum of the transfer screen does not apply here.
        // The sender goes from 500 to 440 and the receiver from 1200 to 1260.
        assertEquals(440, BackendStandIn.state().userByPhone("13800000001").points);
        assertEquals(1260, BackendStandIn.state().userByPhone("13800000002").points);
    }

    @Test
    public void anAmountTooLargeForTheFieldIsRefused() throws Exception {
        SystemTransferActivity transfer = Robolectric.buildActivity(SystemTransferActivity.class).setup().get();
        type(transfer, R.id.et_to_number, "13800000002");
        type(transfer, R.id.et_name, "小红");
        // 99999999999 is larger than Integer.MAX_VALUE (2147483647). Both screens refuse it with
        // the same toast, and the sender's balance stays 500.
        type(transfer, R.id.et_point_et, "99999999999");
        type(transfer, R.id.et_pwd, "1234");
        click(transfer.findViewById(R.id.tv_zhuanzhang));
        assertEquals("请输入正确的转账数量", toast());

        MiTransferActivity exchange = Robolectric.buildActivity(MiTransferActivity.class).setup().get();
        type(exchange, R.id.et_to_number, "13800000002");
        type(exchange, R.id.et_point_et, "99999999999");
        type(exchange, R.id.et_pwd, "1234");
        click(exchange.findViewById(R.id.tv_zhuanzhang));
        assertEquals("请输入正确的转账数量", toast());
        assertEquals(500, BackendStandIn.state().userByPhone("13800000001").points);
    }
}
