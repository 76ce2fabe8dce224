/*
 * Opens MainActivity, switches to the rb_daily tab and waits for the feed's three seeded rows,
 * then taps parts of a row and reads the activities started. A row opens the goods, a picture
 * opens the viewer, and a signed-out action goes to WelActivity. When signed in, the token is
 * copied to the clipboard and shared, and a row without that token gets a toast. A rebind during a
 * share must not swap the shared goods, and an empty commission_rate shows a zero reward.
 */
package com.zalmetor.app.fragments;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.row;
import static com.zalmetor.app.TestSupport.text;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.zalmetor.app.TestSupport;
import com.zalmetor.app.MainActivity;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.activity.ShareUtilsActivity;
import com.zalmetor.app.activity.TaskBigImgActivity;
import com.zalmetor.app.login.v2.WelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

/** The 每日爆款 tab's feed (BkAdapter) and what its rows do. */
@RunWith(RobolectricTestRunner.class)
public class DailyExplosionsFragmentTest {
    @Rule
    public final TestSupport standIn = new TestSupport();
    /**
     * Set by openFeed, which each test must call before tap or next uses these fields.
     */
    private MainActivity activity;
    private RecyclerView feed;

    private void openFeed() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.findViewById(R.id.rb_daily));
        feed = activity.findViewById(R.id.commuitity_list);
        // The feed is ready only when it holds the three rows seeded under "bk".
        waitFor(() -> feed.getAdapter().getItemCount() == 3);
    }

    /**
     * Scrolling and then idling lays out and binds the row, so that its holder and child view
     * exist before the click.
     */
    private void tap(int row, int id) {
        feed.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        click(feed.findViewHolderForAdapterPosition(row).itemView.findViewById(id));
    }

    /**
     * Each call takes the oldest unread started intent off Robolectric's queue, so two calls in a
     * row return different intents.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowOpensTheGoodsAndAPictureTheViewer() throws Exception {
        openFeed();
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent goods = next();
        assertEquals(PromotionDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("580001", goods.getStringExtra("num_iid"));

        GridView pictures = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_grid);
        // The GridView has no laid-out children in the test. The cell is therefore built from its
        // adapter and passed with position 1 and id 1, which the viewer receives as "position"
        // alongside the row's 2 paths.
        View cell = pictures.getAdapter().getView(1, null, pictures);
        pictures.performItemClick(cell, 1, 1);
        Intent viewer = next();
        assertEquals(TaskBigImgActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.getStringArrayListExtra("paths").size());
    }

    @Test
    public void actionsWithoutLoginGoToLogin() throws Exception {
        openFeed();
        tap(0, R.id.lv_wa);
        assertEquals(WelActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void copiesAndSharesTheTaobaoToken() throws Exception {
        TestSupport.login("13800000001", "123456");
        openFeed();
        tap(0, R.id.lv_kl);
        waitFor(() -> "淘口令已复制".equals(toast()));
        String token = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text has the form ¥word¥. Below, the share content must contain the same
        // token with the ¥ signs removed.
        assertTrue(token.matches("¥\\w+¥"));

        tap(0, R.id.txt_share_num);
        // The share intent is started only after its requests return, so the wait runs until next
        // yields a non-null intent.
        Intent share = waitFor(this::next);
        assertEquals(ShareUtilsActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("content").contains("复制这条信息(" + token.replace("¥", "") + ")"));

        tap(1, R.id.lv_kl);
        waitFor(() -> "非淘宝客商品".equals(toast()));
    }

    @Test
    public void aShareKeepsItsRowsGoodsWhileTheListRebinds() throws Exception {
        TestSupport.login("13800000001", "123456");
        openFeed();
        tap(0, R.id.txt_share_num);
        // Rebinding row 1 while row 0's share is in flight checks that the share uses the goods of
        // the row tapped, not the goods of the row bound last.
        feed.getAdapter().notifyItemChanged(1); // the list binds another row while the share's requests are out
        row(feed, 1);
        // Either outcome ends the wait. Row 1's goods would produce a toast instead of an intent,
        // and in that case assertNotNull reports that toast as its message.
        waitFor(() -> "非淘宝客商品".equals(toast()) || shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = next();
        assertNotNull(toast(), share);
        assertTrue(share.getStringExtra("content").startsWith("夏季碎花连衣裙\n"));
    }

    @Test
    public void aRowWithoutACommissionRateShowsNoReward() throws Exception {
        // Blanks the first seeded row's commission_rate before the feed loads, so its reward line
        // must fall back to ¥0.
        BackendStandIn.state().seed.getAsJsonObject("home").getAsJsonArray("bk").get(0).getAsJsonObject().addProperty("commission_rate", "");
        openFeed();
        assertEquals("最高奖:¥0", text(row(feed, 0), R.id.txt_high_yj));
    }
}
