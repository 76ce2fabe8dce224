/*
 * Walks the referrer-code dialog, opened with type 3, through three inputs. A code shorter than
 * six characters is rejected locally. The code of one of the user's own fans is refused by the
 * backend. A phone number is accepted, after which the user's referrer_uid must equal that phone's
 * uid.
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
public class EditInvitationDialogActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");

    @Test
    public void bindsAReferrerFromOutsideTheUsersTeam() throws Exception {
        EditInvitationDialogActivity a = Robolectric.buildActivity(EditInvitationDialogActivity.class, new Intent().putExtra("type", 3)).setup().get();
        type(a, R.id.et_four, "AB12");
        click(a.findViewById(R.id.arg_ok));
        // No wait is needed, because the length check shows its toast before any request is made.
        assertEquals("邀请码长度不能小于6位", toast());

        type(a, R.id.et_four, "EF34GH"); // 13800000002's code: a fan of this user
        click(a.findViewById(R.id.arg_ok));
        // This refusal comes back from the backend, so the test waits for its toast.
        waitFor(() -> "不能绑定自己的粉丝".equals(toast()));

        // Eleven characters pass the length check, and though the value is a phone number rather
        // than an invitation code, it is accepted as the referrer.
        type(a, R.id.et_four, "13700000020");
        click(a.findViewById(R.id.arg_ok));
        waitFor(a::isFinishing);
        State state = BackendStandIn.state();
        assertEquals(state.userByPhone("13700000020").uid, state.userByPhone("13800000001").referrer_uid);
    }
}
