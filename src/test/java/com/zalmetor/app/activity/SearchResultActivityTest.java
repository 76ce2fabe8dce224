/*
 * Opens SearchResultActivity with search words in the "content" extra and waits for the list to
 * fill. The words are then changed and the search re-run, to see the empty view appear when
 * nothing matches. Other cases: with no words a tab change sends no request, and another platform
 * tab starts that platform's search with the same words and leaves tv_tb checked.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport();

    @Test
    public void showsTheGoodsMatchingTheWordsAndTheEmptyViewWhenNoneMatch() throws Exception {
        // With the "T恤" words and type 0, three goods are expected. The empty view stays GONE
        // while there are results.
        Intent start = new Intent().putExtra("content", "T恤").putExtra("type", 0);
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, start).setup().get();
        RecyclerView list = activity.recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, activity.diy_empty.getVisibility());

        // Words that match nothing empty the list and make diy_empty VISIBLE.
        activity.tvTitle.setText("不存在的商品");
        click(activity.tv_search);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.diy_empty.getVisibility());
    }

    @Test
    public void withoutWordsNothingIsAsked() {
        // With no extras there are no words, so tapping tv_two starts no refresh and the list
        // stays at 0.
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        click(activity.tv_two);
        assertFalse(activity.refreshLayout.isRefreshing());
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void anotherPlatformTabOpensThatSearchWithTheWords() throws Exception {
        Intent start = new Intent().putExtra("content", "耳机");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, start).setup().get();
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        click(activity.tv_jd);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JdSearchRestultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("耳机", next.getStringExtra("key"));
        // After handing off to JdSearchRestultActivity with the words in the "key" extra, the
        // group's checked button is tv_tb again rather than tv_jd.
        assertEquals(R.id.tv_tb, activity.rg_type.getCheckedRadioButtonId());
    }
}
