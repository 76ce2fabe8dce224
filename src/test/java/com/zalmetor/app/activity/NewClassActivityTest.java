/*
 * Checks that NewClassActivity pages its tutorial list from BackendStandIn, and how it handles a
 * refusal when Constants.novice_tutorial names an unknown category. Two tests set that static
 * field to "99" and restore it in finally. The field is shared by every later test in the same
 * JVM, so leaving it changed would break them.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.loadMore;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.config.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The novice tutorial list: BaseActivity, HttpUtils and the stand-in's Article/getArticleList, paged by p/per. */
@RunWith(RobolectricTestRunner.class)
public class NewClassActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport();

    @Test
    public void tutorialsPageFromTheStandIn() throws Exception {
        NewClassActivity activity = Robolectric.buildActivity(NewClassActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page holds 6 tutorials, and the loading dialog must be closed once they
        // arrive.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        loadMore(activity.findViewById(R.id.refresh_layout));
        // Load-more adds one tutorial, taking the count from 6 to 7.
        waitFor(() -> list.getAdapter().getItemCount() == 7);

        // Row 6 gets a view holder only after it is scrolled into view and the main looper is
        // idled so the RecyclerView lays it out.
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.txt_content);
        assertEquals("新手教程：升级会员", title.getText().toString());
    }

    @Test
    public void aRefusedLoadMoreIsAskedForAgainByTheNext() throws Exception {
        NewClassActivity activity = Robolectric.buildActivity(NewClassActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        String category = Constants.novice_tutorial;
        // With the category set to "99", the request is refused and the activity toasts the
        // server's message.
        Constants.novice_tutorial = "99";
        try {
            loadMore(activity.findViewById(R.id.refresh_layout));
            waitFor(() -> "文章分类不存在".equals(toast()));
        } finally {
            Constants.novice_tutorial = category;
        }
        // With the category restored, the next load-more must ask for the same page again, so the
        // count reaches 7 and no page is skipped.
        loadMore(activity.findViewById(R.id.refresh_layout));
        waitFor(() -> list.getAdapter().getItemCount() == 7);
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() throws Exception {
        String category = Constants.novice_tutorial;
        Constants.novice_tutorial = "99";
        try {
            NewClassActivity activity = Robolectric.buildActivity(NewClassActivity.class).setup().get();
            waitFor(() -> "文章分类不存在".equals(toast()));
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // A refused first load leaves the list empty and must still close the loading dialog.
            assertEquals(0, list.getAdapter().getItemCount());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Constants.novice_tutorial = category;
        }
    }
}
