package com.zalmetor.app.activity;

import static com.zalmetor.app.AccountTests.await;
import static com.zalmetor.app.AccountTests.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalmetor.app.AccountTests;
import com.zalmetor.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MyMarketActivityTest {
    private BackendStandIn standIn;
    private ActivityController<MyMarketActivity> controller;
    private MyMarketActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        AccountTests.login("13800000001", "123456");
        controller = Robolectric.buildActivity(MyMarketActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.mListView);
        // the header row and the first 6 direct fans
        await(() -> list.getAdapter().getItemCount() == 7);
    }

    @After
    public void tearDown() {
        controller.destroy();
        standIn.stop();
    }

    @Test
    public void teamListPagesByTier() throws Exception {
        await(() -> "10".equals(((TextView) activity.findViewById(R.id.num_tv)).getText().toString()));
        assertEquals("8", ((TextView) activity.findViewById(R.id.one_person_tv)).getText().toString());

        AccountTests.loadMore(activity.findViewById(R.id.refresh_layout), list);
        await(() -> list.getAdapter().getItemCount() == 9);

        click(activity.headerView.findViewById(R.id.lv_4));
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aDirectFanIsUpgraded() throws Exception {
        await(() -> rowButton().getVisibility() == View.VISIBLE);
        click(rowButton());
        Intent next = shadowOf(activity).getNextStartedActivity();
        String uid = next.getStringExtra("uId");
        assertEquals("2", next.getStringExtra("size"));

        UpUserActivity up = Robolectric.buildActivity(UpUserActivity.class, next).setup().get();
        click(up.findViewById(R.id.tv_up));
        await(up::isFinishing);
        assertEquals("2", BackendStandIn.state().userByUid(uid).group_id);
    }

    private View rowButton() {
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.jishu_up);
    }
}
