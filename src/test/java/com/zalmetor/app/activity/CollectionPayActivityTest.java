/*
 * Fills in the bank-card form as the rule's user. It waits for the profile name to load, then
 * requests an SMS code and reads the code BackendStandIn recorded for the phone. Finally it types
 * that code and a card number, submits, and checks the card saved on the user.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.text;
import static com.zalmetor.app.TestSupport.type;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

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
public class CollectionPayActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");

    @Test
    public void savesTheBankInfoWithTheSmsCode() throws Exception {
        CollectionPayActivity a = Robolectric.buildActivity(CollectionPayActivity.class).setup().get();
        // The form is only used after the name arrives, so the user's data is in place before the
        // code is requested.
        waitFor(() -> "王小明".equals(text(a, R.id.coll_name_tv)));

        click(a.findViewById(R.id.coll_code_btn));
        // waitFor polls until the backend has recorded a code for this phone, then returns that
        // code.
        String code = waitFor(() -> BackendStandIn.state().smsCode("13800000001"));
        type(a, R.id.coll_code_edt, code);
        type(a, R.id.coll_card_code, "6217000011112222");
        click(a.findViewById(R.id.coll_setpsd));
        waitFor(a::isFinishing);

        State.User user = BackendStandIn.state().userByPhone("13800000001");
        assertEquals("6217000011112222", user.bank_code);
        // The bank name is never typed on this screen, yet the test expects it stored along with
        // the card.
        assertEquals("中国工商银行", user.bank_name);
    }
}
