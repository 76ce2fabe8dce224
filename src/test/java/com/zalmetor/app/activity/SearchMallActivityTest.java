/*
 * Opens the mall search from the mall's tv_search and replays the started intent to build
 * SearchMallActivity. A goods-name search gives one result, while a shop-name search shows the
 * empty view under the goods tab and results only after switching to tv_shop.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchMallActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport();

    @Test
    public void theMallSearchIsOpenedFromTheMallAndFindsGoodsByNameOrShop() throws Exception {
        ShopMallActivity mall = Robolectric.buildActivity(ShopMallActivity.class).setup().get();
        click(mall.findViewById(R.id.tv_search));
        // getNextStartedActivity takes the intent off Robolectric's queue. It is then used as the
        // search screen's start intent, so any extras the mall set are carried over.
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals(SearchMallActivity.class.getName(), next.getComponent().getClassName());

        SearchMallActivity activity = Robolectric.buildActivity(SearchMallActivity.class, next).setup().get();
        activity.tvTitle.setText("T恤");
        click(activity.tv_search);
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 1);

        activity.tvTitle.setText("旗舰店");
        click(activity.tv_search);
        // A shop name matches no goods, so the goods tab shows diy_empty. The shop tab, once
        // tapped, lists more than one result for the same words.
        waitFor(() -> activity.diy_empty.getVisibility() == View.VISIBLE);
        click(activity.tv_shop);
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() > 1);
    }
}
