/*
 * Drives KfActivity under Robolectric to check the help-article list: the first page arrives from
 * BackendStandIn, and tapping an article starts NewsActivity with that article's id. Load-more
 * then either reports that everything is loaded, or, when the category is refused or the endpoint
 * is down, stops the loading spinner without changing the list. Each test builds its own activity
 * and uses the waitFor, toast and loadMore helpers from TestSupport, whose rule JUnit applies
 * around each test.
 */
package com.zalmetor.app.fragments;

import static com.zalmetor.app.TestSupport.loadMore;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.KfActivity;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.config.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

/** The help articles (Constants.college) below the customer-service card, paged from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpProvinceFramentTest {
    @Rule
    public final TestSupport standIn = new TestSupport();

    @Test
    public void helpArticlesPageFromTheStandIn() throws Exception {
        KfActivity activity = Robolectric.buildActivity(KfActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.commuitity_list);
        // A RecyclerView returns null from findViewHolderForAdapterPosition for a row not yet
        // bound, so the wait covers the holder at position 1 as well as the count before the next
        // line dereferences it.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
        assertEquals("佣金什么时候到账", title.getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        // The article id travels as a String extra, so it is compared with "4", not with an int.
        assertEquals("4", article.getStringExtra("id"));

        // load-more: page 2 of the category is empty
        loadMore((View) list.getParent());
        // The empty second page is reported only through a toast, so the test waits on the toast
        // text rather than on the list.
        waitFor(() -> "已加载全部".equals(toast()));
        // An empty page appends nothing, so the count stays at the 2 rows of the first page.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedOrFailedLoadMoreEndsItsSpinner() throws Exception {
        KfActivity activity = Robolectric.buildActivity(KfActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.commuitity_list);
        final SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Constants.college is a mutable static read when the next page is requested, so setting
        // it to "99" makes load-more ask for a category the backend refuses.
        String category = Constants.college;
        Constants.college = "99";
        try {
            loadMore(refresh);
            waitFor(() -> "文章分类不存在".equals(toast()));
            // The refusal must still end the load-more state, or the footer spinner would keep
            // running.
            assertFalse(refresh.isLoading());
        } finally {
            // Restoring in finally matters because the static outlives this test and is read by
            // the rest of this one and by any later test in the same JVM.
            Constants.college = category;
        }

        // With the article-list endpoint down, the request fails instead of being refused, so the
        // test waits only for the spinner to stop and then checks that no rows were added or
        // dropped.
        BackendStandIn.down("Article/getArticleList");
        loadMore(refresh);
        waitFor(() -> !refresh.isLoading());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
