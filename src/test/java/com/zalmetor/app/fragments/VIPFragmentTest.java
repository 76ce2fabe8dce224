/*
 * Checks MyVipActivity, the mine page, for the account given to the TestSupport rule. It covers
 * the profile figures and invite code, copying that code to the clipboard, the service grid that
 * starts other screens, the signed-out state after the token is cleared, the invite link built
 * from the code, and how the BaoYouActivity goods reward follows the user's group. Every check
 * first waits for the user name to appear, because the profile loads asynchronously and the name
 * is treated as the sign that it has.
 */
package com.zalmetor.app.fragments;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.text;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.MyVipActivity;
import com.zalmetor.app.activity.SafePwdActivity;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.my.MyShareUrlActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VIPFragmentTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");

    @Test
    public void showsTheUsersFiguresAndOpensServices() throws Exception {
        MyVipActivity a = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        waitFor(() -> "小明".equals(text(a, R.id.tv_username)));
        assertEquals("¥88.50", text(a, R.id.txt_ye));
        assertEquals("500", text(a, R.id.txt_exp_group_one));
        assertEquals("邀请码：AB12CD", text(a, R.id.txt_code));

        click(a.findViewById(R.id.btn_copy));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives only the bare code, without the label text that txt_code shows.
        assertEquals("AB12CD", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // openService finds the grid item by its visible name, so renaming a service in the grid
        // breaks this lookup.
        Intent next = openService(a, "安全密码");
        assertEquals(SafePwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("N", next.getStringExtra("isSet"));
    }

    @Test
    public void afterLogOffThePageShowsSignedOut() throws Exception {
        ActivityController<MyVipActivity> c = Robolectric.buildActivity(MyVipActivity.class).setup();
        MyVipActivity a = c.get();
        waitFor(() -> "小明".equals(text(a, R.id.tv_username)));
        // Sign-out is simulated by clearing the stored token; the pause and resume cycle then lets
        // the page read the token again and redraw.
        SPUtils.saveStringData(a, "token", "");
        c.pause().resume();
        waitFor(() -> "".equals(text(a, R.id.tv_username)));
        assertEquals("", text(a, R.id.txt_code));
        assertEquals("", text(a, R.id.txt_ye));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        click(a.findViewById(R.id.btn_copy));
        // With the code cleared, the copy button must leave the clipboard untouched rather than
        // copy an empty string.
        assertFalse(cm.hasPrimaryClip());
    }

    @Test
    public void theInviteScreenBuildsTheLinkFromTheUsersCode() throws Exception {
        MyVipActivity a = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        waitFor(() -> "小明".equals(text(a, R.id.tv_username)));
        // openService returns the intent that the "邀请好友" item started, and that intent is replayed
        // into MyShareUrlActivity.
        MyShareUrlActivity invite = Robolectric.buildActivity(MyShareUrlActivity.class, openService(a, "邀请好友")).setup().get();
        RecyclerView posters = invite.findViewById(R.id.recyclerView);
        // Two poster items mark the invite screen as loaded.
        waitFor(() -> posters.getAdapter().getItemCount() == 2);
        click(invite.findViewById(R.id.btn_invite));
        // The invite button must make ll_share visible before its copy button is used.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.ll_share).getVisibility());
        click(invite.findViewById(R.id.btn_copy));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must end with the user's invite code as its auth_code parameter.
        assertEquals("https://www.app.example/h5/index.html#/?auth_code=AB12CD", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void goodsRewardsTakeTheRateOfTheUsersGroup() throws Exception {
        // the row's commission ¥3.20 × 40% (group 1), then × 60% (group 2)
        assertEquals("奖¥1.28", baoYouReward("小明"));
        // Switching to the second account changes the group, and with it the rate that
        // BaoYouActivity applies to the same row.
        TestSupport.login("13800000002", "abc123");
        assertEquals("奖¥1.92", baoYouReward("小红"));
    }

    /** The reward on the first 9.9包邮 row, once the mine page has the signed-in user's profile. */
    private static String baoYouReward(String name) throws Exception {
        MyVipActivity mine = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        // Waiting for the expected name makes the helper fail if the profile still belongs to the
        // previous account.
        waitFor(() -> name.equals(text(mine, R.id.tv_username)));
        BaoYouActivity a = Robolectric.buildActivity(BaoYouActivity.class, new Intent().putExtra("type", "1")).setup().get();
        ListView list = a.findViewById(R.id.lv_goods);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // getChildAt(0) is the first visible row, which is also the first goods row because the
        // list has not been scrolled.
        return ((TextView) list.getChildAt(0).findViewById(R.id.tx4)).getText().toString();
    }

    /** Taps the grid item of that name; returns the screen it starts. */
    private static Intent openService(MyVipActivity a, String name) throws Exception {
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Only laid-out children are scanned, so the item must be on screen. Every match is
        // clicked, and if nothing matches, getNextStartedActivity returns null.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.service_name)).getText().toString())) {
                click(grid.getChildAt(i));
            }
        }
        return shadowOf(a).getNextStartedActivity();
    }
}
