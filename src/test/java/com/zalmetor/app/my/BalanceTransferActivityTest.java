/*
 * Drives the balance-transfer screen under Robolectric against BackendStandIn's state, then checks
 * the toasts it shows and the balances it leaves. The TestSupport rule gets the same phone and
 * password that other tests pass to login. In JUnit 4 the rule wraps @Before, so setUp edits state
 * that already exists and gives that user the safe password the tests type.
 */
package com.zalmetor.app.my;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.text;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.type;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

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
public class BalanceTransferActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");

    @Before
    public void setUp() {
        BackendStandIn.state().userByPhone("13800000001").safe_pwd = "1234";
    }

    @Test
    public void transfersADecimalAmountOfBalance() throws Exception {
        BalanceTransferActivity a = Robolectric.buildActivity(BalanceTransferActivity.class).setup().get();
        // Typing starts only once the screen shows 88.50 as withdrawable, so the amount check runs
        // against the loaded balance.
        waitFor(() -> "可提现金额:¥88.50".equals(text(a, R.id.transfer_money)));
        type(a, R.id.transfer_mobile_edt, "13800000002");

        type(a, R.id.transfer_count_edt, "100");
        type(a, R.id.transfer_pasword_edt, "1234");
        click(a.findViewById(R.id.transfer_commit));
        // This is asserted without waiting because 100 exceeds 88.50 and the toast is already up
        // when the click returns. The wrong-password case below has to wait instead.
        assertEquals("提现金额超出可提现金额", toast());

        type(a, R.id.transfer_count_edt, "10.5");
        type(a, R.id.transfer_pasword_edt, "9999");
        click(a.findViewById(R.id.transfer_commit));
        waitFor(() -> "安全密码错误".equals(toast()));

        type(a, R.id.transfer_pasword_edt, "1234");
        click(a.findViewById(R.id.transfer_commit));
        waitFor(a::isFinishing);
        State state = BackendStandIn.state();
        // 88.50 − 10.50 = 78.00 shows that only the third attempt moved money. The recipient's
        // value goes through setScale(2), which throws rather than rounds if it held more than two
        // nonzero decimals.
        assertEquals("78.00", state.userByPhone("13800000001").balance.toPlainString());
        assertEquals("10.50", state.userByPhone("13800000002").balance.setScale(2).toPlainString());
    }

    @Test
    public void aLonePointIsNoAmount() throws Exception {
        BalanceTransferActivity a = Robolectric.buildActivity(BalanceTransferActivity.class).setup().get();
        waitFor(() -> "可提现金额:¥88.50".equals(text(a, R.id.transfer_money)));
        type(a, R.id.transfer_mobile_edt, "13800000002");
        type(a, R.id.transfer_count_edt, ".");
        type(a, R.id.transfer_pasword_edt, "1234");
        click(a.findViewById(R.id.transfer_commit));
        assertEquals("金额不可为空", toast());
    }
}
