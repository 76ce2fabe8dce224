package com.zalmetor.app.my;

import static com.zalmetor.app.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.StandInSession;
import com.zalmetor.app.activity.ExpressActivity;
import com.zalmetor.app.adapter.ExpressDetailAdapter;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.OrderGuestNewBean;
import com.zalmetor.app.bean.PddOrderBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    private BackendStandIn standIn;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        standIn.stop();
    }

    private MyOrderActivity open(Intent intent) {
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static Fragment tab(MyOrderActivity activity, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(i);
    }

    private static void click(MyOrderActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(ListView list) {
        return list.getAdapter().getCount();
    }

    private static String sn(ListView list, int i) {
        return ((OrderGuestNewBean.OrderBean) list.getAdapter().getItem(i)).order_sn;
    }

    @Test
    public void eachTabListsTheUsersOrdersOfItsStatusWithLoadMore() throws Exception {
        StandInSession.signIn(RuntimeEnvironment.getApplication());
        MyOrderActivity activity = open(new Intent());
        AllOrderFragment all = (AllOrderFragment) tab(activity, 0);
        await(() -> count(all.lv_order) == 6);
        assertEquals("1958201001008", sn(all.lv_order, 0));

        long t = SystemClock.uptimeMillis();
        all.refresh_layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        all.refresh_layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        await(() -> count(all.lv_order) == 8);
        assertEquals("1958201001001", sn(all.lv_order, 7));

        click(activity, R.id.rb_valid);
        ValidOrderFragment valid = (ValidOrderFragment) tab(activity, 1);
        await(() -> count(valid.lv_order) == 4);
        click(activity, R.id.rb_invalid);
        InvalidOrderFragment invalid = (InvalidOrderFragment) tab(activity, 2);
        await(() -> count(invalid.lv_order) == 1);
        assertEquals("1958201001006", sn(invalid.lv_order, 0));
        click(activity, R.id.rb_returned);
        ReturnedOrderFragment returned = (ReturnedOrderFragment) tab(activity, 3);
        await(() -> count(returned.lv_order) == 3);
        assertEquals("已结算", ((OrderGuestNewBean.OrderBean) returned.lv_order.getAdapter().getItem(0)).status_text);
    }

    @Test
    public void switchingPlatformReloadsAndSearchNarrows() throws Exception {
        StandInSession.signIn(RuntimeEnvironment.getApplication());
        MyOrderActivity activity = open(new Intent());
        AllOrderFragment all = (AllOrderFragment) tab(activity, 0);
        await(() -> count(all.lv_order) == 6);

        click(activity, R.id.rb_pdd);
        await(() -> count(all.lv_pdd) == 2);
        assertEquals(View.GONE, all.lv_order.getVisibility());
        assertEquals(View.VISIBLE, all.lv_pdd.getVisibility());

        ((EditText) activity.findViewById(R.id.et_search)).setText("190702-101002");
        click(activity, R.id.tv_search);
        await(() -> count(all.lv_pdd) == 1);
        assertEquals("已结算", ((PddOrderBean) all.lv_pdd.getAdapter().getItem(0)).status_text);
    }

    @Test
    public void returnedTabReloadsOnRefresh2AndSurvivesItsViewBeingRecreated() throws Exception {
        StandInSession.signIn(RuntimeEnvironment.getApplication());
        MyOrderActivity activity = open(new Intent());
        click(activity, R.id.rb_returned);
        click(activity, R.id.rb_all);
        // back on the tab: its view is made again, and registers with EventBus again
        click(activity, R.id.rb_returned);
        ReturnedOrderFragment returned = (ReturnedOrderFragment) tab(activity, 3);
        await(() -> count(returned.lv_order) == 3);

        MyOrderActivity.order_sn = "1958201001004";
        EventBus.getDefault().post(new MessageEvent("refresh"));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, count(returned.lv_order));
        EventBus.getDefault().post(new MessageEvent("refresh2"));
        await(() -> count(returned.lv_order) == 1);
        assertEquals("1958201001004", sn(returned.lv_order, 0));
    }

    @Test
    public void anOrdersLogisticsOpenNewestFirst() throws Exception {
        StandInSession.signIn(RuntimeEnvironment.getApplication());
        MyOrderActivity activity = open(new Intent());
        AllOrderFragment all = (AllOrderFragment) tab(activity, 0);
        await(() -> count(all.lv_order) == 6);
        View row = all.lv_order.getAdapter().getView(1, null, all.lv_order);
        row.findViewById(R.id.txt_wuliu).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("YT9100000001", next.getStringExtra("number"));
        ExpressActivity express = Robolectric.buildActivity(ExpressActivity.class, next).setup().get();
        RecyclerView traces = express.findViewById(R.id.recy_wuliu);
        await(() -> traces.getAdapter().getItemCount() == 3);
        assertEquals("【上海市】已签收，签收人：本人", ((ExpressDetailAdapter) traces.getAdapter()).getData().get(0).AcceptStation);
    }

    @Test
    public void theMallEntryListsTheFansCommissionOrders() throws Exception {
        StandInSession.signIn(RuntimeEnvironment.getApplication());
        MyOrderActivity activity = open(new Intent().putExtra("user_type", 2));
        click(activity, R.id.rb_mall);
        RecyclerView fx = activity.findViewById(R.id.rv_fx);
        await(() -> fx.getAdapter().getItemCount() == 1);
        fx.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fx.layout(0, 0, 1080, 1920);
        View row = fx.getChildAt(0);
        assertEquals("订单号:M20190709003", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_three).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void anUnknownUserClosesTheOrderScreen() throws Exception {
        MyOrderActivity activity = open(new Intent().putExtra("order_type", 2));
        await(activity::isFinishing);
    }
}
