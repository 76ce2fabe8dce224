/*
 * Drives the points and contribution record screens under Robolectric against BackendStandIn. Each
 * record test builds its activity, and the pages helper waits for the first page to fill the list,
 * triggers load-more on the SmartRefreshLayout, waits for the second page, and then reads back
 * which rows carry a month header. The two record tests differ only in the activity and in the
 * expected header string. The failure test takes each record endpoint down in turn and checks that
 * the spinner still stops, and that a failed page 2 keeps the rows of page 1.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.loadMore;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.BackendStandIn;

/** The points (XiTongActivity) and contribution (GongXianActivity) records: month groups, load-more. */
@RunWith(RobolectricTestRunner.class)
public class PointRecordsTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");

    /** Loads page 1 and then page 2; returns the month headers shown. */
    private static String pages(Activity a, int rowsOfPage1, int rowsOfPage2) throws Exception {
        RecyclerView list = a.findViewById(R.id.rv_list);
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh);
        // The counts are the adapter's item counts and are compared exactly, so the wait ends only
        // when page 1 has fully arrived and before load-more is fired.
        waitFor(() -> list.getAdapter().getItemCount() == rowsOfPage1);
        loadMore(refresh);
        waitFor(() -> list.getAdapter().getItemCount() == rowsOfPage2);
        // The item count can reach its target before the load-more callback has finished, so the
        // scan also waits for the spinner to stop.
        waitFor(() -> !refresh.isLoading());
        StringBuilder headers = new StringBuilder();
        for (int i = 0; i < rowsOfPage2; i++) {
            // Scrolling and then idling the main looper makes the RecyclerView lay out row i, so
            // findViewHolderForAdapterPosition returns a holder instead of null for rows below the
            // visible area.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            TextView header = h.itemView.findViewById(R.id.tv_header);
            // Only rows whose layout contains tv_header add text. The space-joined string is
            // trimmed and compared as a whole, so an extra or repeated header changes the result.
            if (header != null) {
                headers.append(header.getText()).append(' ');
            }
        }
        return headers.toString().trim();
    }

    @Test
    public void pointRecordsGroupByMonthAndLoadMore() throws Exception {
        ActivityController<XiTongActivity> c = Robolectric.buildActivity(XiTongActivity.class).setup();
        // 10 records of June and May, then the last 2 of May under no second May header
        assertEquals("06月 05月", pages(c.get(), 12, 14));
        c.destroy(); // leaves EventBus: its "set_fresh" reload is for the screen's lifetime only
    }

    @Test
    public void contributionRecordsGroupByMonthAndLoadMore() throws Exception {
        GongXianActivity a = Robolectric.buildActivity(GongXianActivity.class).setup().get();
        assertEquals("06月 05月 04月", pages(a, 12, 14));
    }

    @Test
    public void aFailedRefreshOrLoadMoreEndsItsSpinner() throws Exception {
        BackendStandIn.down("UserExtend/getPointRecord");
        ActivityController<XiTongActivity> c = Robolectric.buildActivity(XiTongActivity.class).setup();
        SmartRefreshLayout points = c.get().findViewById(R.id.refresh);
        // With getPointRecord down, the first refresh fails, and this wait passes only if that
        // failure path ends the refresh spinner.
        waitFor(() -> !points.isRefreshing());
        c.destroy();

        GongXianActivity a = Robolectric.buildActivity(GongXianActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_list);
        SmartRefreshLayout contribution = a.findViewById(R.id.refresh);
        // Page 1 is loaded while the endpoint is still up, and the endpoint is taken down only
        // after that, so only the load-more request fails.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        BackendStandIn.down("UserExtend/getExpRecord");
        loadMore(contribution);
        waitFor(() -> !contribution.isLoading());
        // The failed page 2 must add nothing and must not clear the list, so the count stays at
        // 12.
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
