/*
 * Sets the safe password in set mode, then changes it in change mode, using the SMS code
 * BackendStandIn issued. A wrong code is refused, and the stored password stays the same until the
 * right code is typed.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.type;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class SafePwdActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");

    /**
     * The isSet extra picks the mode: "N" opens the first-time set form and "Y" opens the change
     * form with an SMS code.
     */
    private SafePwdActivity open(String isSet) {
        return Robolectric.buildActivity(SafePwdActivity.class, new Intent().putExtra("isSet", isSet)).setup().get();
    }

    @Test
    public void setsThenChangesTheSafePasswordWithTheSmsCode() throws Exception {
        // The user object is fetched once and its safe_pwd field is read after each step, so the
        // assertions see what BackendStandIn stores.
        State.User user = BackendStandIn.state().userByPhone("13800000001");
        SafePwdActivity set = open("N");
        type(set, R.id.set_pwd_et, "1234");
        type(set, R.id.set_pwd_again_et, "1234");
        click(set.findViewById(R.id.tv_setpsd));
        waitFor(set::isFinishing);
        assertEquals("1234", user.safe_pwd);

        SafePwdActivity change = open("Y");
        click(change.findViewById(R.id.btn_code));
        // the app's own reply (its countdown), so that its toast comes before the one looked for below
        waitFor(() -> TestSupport.text(change, R.id.btn_code).endsWith("秒后重发"));
        // Any code other than the issued one is refused with the wrong-code toast, and safe_pwd
        // stays "1234".
        type(change, R.id.et_code, "000000");
        type(change, R.id.et_newpsd_sure, "5678");
        type(change, R.id.et_newpsd_sure1, "5678");
        click(change.findViewById(R.id.tv_changepsd));
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals("1234", user.safe_pwd);

        // The real code is read from BackendStandIn's state and typed into the same change screen,
        // whose password fields still hold "5678".
        type(change, R.id.et_code, BackendStandIn.state().smsCode("13800000001"));
        click(change.findViewById(R.id.tv_changepsd));
        waitFor(change::isFinishing);
        assertEquals("5678", user.safe_pwd);
    }
}
