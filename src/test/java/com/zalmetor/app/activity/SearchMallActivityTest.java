package com.zalmetor.app.activity;

import static com.zalmetor.app.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalmetor.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchMallActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theMallSearchIsOpenedFromTheMallAndFindsGoodsByNameOrShop() throws Exception {
        ShopMallActivity mall = Robolectric.buildActivity(ShopMallActivity.class).setup().get();
        mall.findViewById(R.id.tv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals(SearchMallActivity.class.getName(), next.getComponent().getClassName());

        SearchMallActivity activity = Robolectric.buildActivity(SearchMallActivity.class, next).setup().get();
        activity.tvTitle.setText("T恤");
        activity.tv_search.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 1);

        activity.tvTitle.setText("旗舰店");
        activity.tv_search.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> activity.diy_empty.getVisibility() == android.view.View.VISIBLE);
        activity.tv_shop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() > 1);
    }
}
