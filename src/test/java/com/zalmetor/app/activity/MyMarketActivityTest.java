/*
 * Exercises the team screen, MyMarketActivity, for the logged-in seed user: its counters, paging
 * by tier, a failed load-more, and upgrading a direct fan through UpUserActivity. setUp waits for
 * the first page, a header plus six fans, so every test starts from a loaded list. tearDown
 * destroys the controller that setUp built.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.loadMore;
import static com.zalmetor.app.TestSupport.row;
import static com.zalmetor.app.TestSupport.text;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MyMarketActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");
    /**
     * Kept in a field so tearDown can destroy the activity that setUp created.
     */
    private ActivityController<MyMarketActivity> controller;
    private MyMarketActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(MyMarketActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.mListView);
        // the header row and the first 6 direct fans
        waitFor(() -> list.getAdapter().getItemCount() == 7);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void teamListPagesByTier() throws Exception {
        // num_tv fills in asynchronously; one_person_tv is read only after num_tv has arrived.
        waitFor(() -> "10".equals(text(activity, R.id.num_tv)));
        assertEquals("8", text(activity, R.id.one_person_tv));

        loadMore(activity.findViewById(R.id.refresh_layout));
        // The second page adds the remaining 2 of the 8 direct fans, so the header plus 8 gives 9
        // rows.
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        // the oldest direct fan, 小红, has one order; the others none
        assertEquals("1", text(row(list, 8), R.id.yaoqingren_ont_tv));
        // Row 7 is a contrast to row 8: it shows zero orders.
        assertEquals("0", text(row(list, 7), R.id.yaoqingren_ont_tv));

        // lv_4 in the header switches tier, and the reload replaces the list with that tier's two
        // fans plus the header, giving 3.
        click(activity.headerView.findViewById(R.id.lv_4));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aFailedLoadMoreSaysSo() throws Exception {
        // down makes this endpoint fail, so the load-more takes the network-error path.
        BackendStandIn.down("User/getTeamList_new");
        loadMore(activity.findViewById(R.id.refresh_layout));
        waitFor(() -> activity.getString(R.string.error_network).equals(TestSupport.toast()));
        // Even after the failure the layout must leave its loading state.
        assertFalse(((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).isLoading());
    }

    @Test
    public void aDirectFanIsUpgraded() throws Exception {
        // The upgrade button on row 1 is clicked only once it is visible.
        waitFor(() -> rowButton().getVisibility() == View.VISIBLE);
        click(rowButton());
        Intent next = shadowOf(activity).getNextStartedActivity();
        String uid = next.getStringExtra("uId");
        // size carries "2" to UpUserActivity, and the last assertion expects the fan's group_id to
        // become that same "2".
        assertEquals("2", next.getStringExtra("size"));

        UpUserActivity up = Robolectric.buildActivity(UpUserActivity.class, next).setup().get();
        click(up.findViewById(R.id.tv_up));
        // UpUserActivity finishing is taken as the signal that the upgrade request has completed.
        waitFor(up::isFinishing);
        assertEquals("2", BackendStandIn.state().userByUid(uid).group_id);
    }

    private View rowButton() {
        // Position 1 is the first fan, because position 0 is the header.
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.jishu_up);
    }
}
