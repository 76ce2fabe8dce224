package com.zalmetor.app.activity;

import static com.zalmetor.app.AccountTests.await;
import static com.zalmetor.app.AccountTests.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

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
public class EditInvitationDialogActivityTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        AccountTests.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void bindsAReferrerFromOutsideTheUsersTeam() throws Exception {
        EditInvitationDialogActivity a = Robolectric.buildActivity(EditInvitationDialogActivity.class, new Intent().putExtra("type", 3)).setup().get();
        EditText code = a.findViewById(R.id.et_four);
        code.setText("AB12");
        click(a.findViewById(R.id.arg_ok));
        assertEquals("邀请码长度不能小于6位", ShadowToast.getTextOfLatestToast());

        code.setText("EF34GH"); // 13800000002's code: a fan of this user
        click(a.findViewById(R.id.arg_ok));
        await(() -> "不能绑定自己的粉丝".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("13700000020");
        click(a.findViewById(R.id.arg_ok));
        await(a::isFinishing);
        State state = BackendStandIn.state();
        assertEquals(state.userByPhone("13700000020").uid, state.userByPhone("13800000001").referrer_uid);
    }
}
