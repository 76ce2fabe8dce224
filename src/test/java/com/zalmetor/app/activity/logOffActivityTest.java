/*
 * Signs in, opens logOffActivity, taps logoff_btn and confirms the AlertDialog. It then checks
 * that the screen finishes, that both local token stores hold an empty string, that BackendStandIn
 * no longer knows the token, and that WelActivity is the next screen started.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class logOffActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport();

    @Test
    public void confirmingLogsOffAndOpensWelActivity() throws Exception {
        // The returned token is kept so the test can check afterwards that BackendStandIn dropped
        // it.
        String token = TestSupport.login("13800000001", "123456");
        logOffActivity a = Robolectric.buildActivity(logOffActivity.class).setup().get();
        click(a.findViewById(R.id.logoff_btn));
        // Logging off needs the positive button of the confirmation dialog, and nothing is sent
        // before that button is tapped.
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(a::isFinishing);

        // The default of null would come back if the key were removed, so an empty string here
        // shows the token was overwritten with "".
        assertEquals("", SPUtils.getStringData(a, "token", null));
        assertEquals("", ACache.get(a).getAsString("token"));
        assertNull(BackendStandIn.state().userByToken(token));
        assertEquals("com.zalmetor.app.login.v2.WelActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
