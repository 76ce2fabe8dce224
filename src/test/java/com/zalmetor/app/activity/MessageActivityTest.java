/*
 * Drives the message centre, MessageActivity, and one category's list, MsgListActivity, against
 * the messages seeded in BackendStandIn. The centre is checked for each category's latest title
 * and unread count. The list is checked for several things: a tap marks a row read and opens what
 * it points to; a tap during a pull-to-refresh opens nothing; goods picks resolve to VIP details
 * or a web page; a refresh that brings new text resets a row's expanded state. Read state lives in
 * BackendStandIn, so a later MessageActivity in the same test sees earlier reads.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.row;
import static com.zalmetor.app.TestSupport.text;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.VIPBean;
import com.zalmetor.app.widget.ExpandTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.BackendStandIn;

/** The message centre and a category's list, for the seed user 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");

    @Test
    public void theCentreShowsEachCategorysLatestAndUnreadCount() throws Exception {
        final MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Titles and counts fill in asynchronously, so the test waits on both count views and a
        // title before any assertion runs against a half-loaded centre.
        waitFor(() -> centre.tvCount5.getVisibility() == View.VISIBLE && centre.tvCount2.getVisibility() == View.VISIBLE
                && centre.tvTitle3.getText().length() > 0);
        assertEquals("提现成功", centre.tvTitle2.getText().toString());
        // Two unread notices here match the two rows of the xitong list used below, and both start
        // unread.
        assertEquals("2", centre.tvCount2.getText().toString());
        assertEquals("今日好物：夏季碎花连衣裙", centre.tvTitle3.getText().toString());
        assertEquals("1", centre.tvCount5.getText().toString());
    }

    @Test
    public void aTapMarksTheMessageReadAndOpensItsTarget() throws Exception {
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The tap's intent is taken from the shadow instead of being launched, then passed to
        // buildActivity so the list gets the same "type" extra.
        click(centre.findViewById(R.id.xitong));
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals("xitong", open.getStringExtra("type"));

        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, open).setup().get();
        final RecyclerView rows = list.findViewById(R.id.rv_list);
        // Waiting for a bound view holder as well as the count ensures row 0 is laid out before
        // its dot is read.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        final View dot = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_is_new);
        assertEquals(View.VISIBLE, dot.getVisibility());

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The dot hides only after the mark-read reply, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> dot.getVisibility() == View.GONE);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CommissionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0)); // "提现成功" is a withdrawal

        // the stand-in keeps it read: the centre now counts one unread notice
        final MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The count falls from 2 to 1 because only the tapped notice became read.
        waitFor(() -> "1".equals(again.tvCount2.getText().toString()));
    }

    @Test
    public void aTapWhileARefreshRunsOpensNothing() throws Exception {
        Intent xitong = new Intent().putExtra("type", "xitong");
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, xitong).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        SmartRefreshLayout refresh = list.findViewById(R.id.refresh);
        // The test starts only after the first load has finished, so the drag below begins a new
        // refresh instead of joining the initial one.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && !refresh.isRefreshing());
        View first = row(rows, 0);

        // pull to refresh, then tap the first row before the reply
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y 100, moves in 100-pixel steps from 200 to 1000, each event
        // timed y milliseconds after the down, then lifts at 1000.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int y = 200; y <= 1000; y += 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 1000, 0));
        // The tap lands before the refresh reply, so no activity may start.
        first.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        // Once the refresh settles the list must still hold the same two rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && !refresh.isRefreshing());
    }

    @Test
    public void vipAndJdPicksOpenTheGoodsTheStandInLooksUp() throws Exception {
        Intent haowu = new Intent().putExtra("type", "haowu");
        final MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, haowu).setup().get();
        final RecyclerView rows = list.findViewById(R.id.rv_list);
        // The haowu list has three rows; rows 1 and 2 are the two picks this test opens.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);

        row(rows, 1).performClick();
        // Opening a pick needs a lookup reply first, so waitFor polls the shadow until an intent
        // has started and returns it.
        Intent next = waitFor(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(VipDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The goods travel as a Serializable inside a nested bundle, both stored under the key
        // "goods".
        VIPBean goods = (VIPBean) next.getBundleExtra("goods").getSerializable("goods");
        assertEquals("女士羊毛围巾", goods.getGoodsName());

        row(rows, 2).performClick();
        Intent page = waitFor(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("无线蓝牙耳机", page.getStringExtra("title"));
        // The page URL is fetched for real, and the test checks that the returned HTML carries the
        // title, the price and the image name.
        String html = new String(new URL(page.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("无线蓝牙耳机") && html.contains("¥199.00") && html.contains("jd100012.png"));
    }

    @Test
    public void aRowGivenNewTextStartsCollapsed() throws Exception {
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, new Intent().putExtra("type", "xitong")).setup().get();
        final RecyclerView rows = list.findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        // Tapping the content expands row 0, which getIsExpanded then confirms.
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content));
        assertTrue(((ExpandTextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.etv_content)).getIsExpanded());

        // the message's text changes at the server; the list is refreshed and its rows take the new text
        BackendStandIn.state().seed.getAsJsonArray("messages").get(0).getAsJsonObject().addProperty("content", "已到账。");
        final SmartRefreshLayout refresh = list.findViewById(R.id.refresh);
        // autoRefresh runs the same reload as a pull, without any gesture.
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing() && rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已到账。", text(row, R.id.tv_content));
        // The rebound row must be collapsed and its expand icon must have no background, instead
        // of keeping the state it had for the old text.
        assertFalse(((ExpandTextView) row.findViewById(R.id.etv_content)).getIsExpanded());
        assertNull(row.findViewById(R.id.iv_expand).getBackground());
    }
}
