/*
 * Exercises the order screen's four status tabs, its platform switch and search, the refresh2 bus
 * event, the logistics screen it opens and the mall commission list, all for a logged-in user
 * against BackendStandIn data. Screens built through open() are recorded in opened and driven to
 * destroyed in tearDown, so none outlives its test. Tabs are reached by index through the pager
 * adapter, and their lists are read through public fields. Every count that depends on a reply is
 * awaited with waitFor rather than asserted at once.
 */
package com.zalmetor.app.my;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.loadMore;
import static com.zalmetor.app.TestSupport.login;
import static com.zalmetor.app.TestSupport.row;
import static com.zalmetor.app.TestSupport.type;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.ExpressActivity;
import com.zalmetor.app.adapter.ExpressDetailAdapter;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.OrderGuestNewBean;
import com.zalmetor.app.bean.PddOrderBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport();
    /**
     * Holds the controllers to tear down after each test. A screen built directly, like the first
     * one in the settled-tab test, is destroyed by hand instead.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * setup() runs create, start and resume before the controller is recorded for tearDown.
     */
    private MyOrderActivity open(Intent intent) {
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Relies on the adapter returning the same fragment the pager shows, since the tests read
     * lists and views from what it returns.
     */
    private static Fragment tab(MyOrderActivity activity, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(i);
    }

    private static int count(ListView list) {
        return list.getAdapter().getCount();
    }

    /**
     * The cast means this only suits lists of OrderGuestNewBean.OrderBean rows, not lv_pdd.
     */
    private static String sn(ListView list, int i) {
        return ((OrderGuestNewBean.OrderBean) list.getAdapter().getItem(i)).order_sn;
    }

    @Test
    public void eachTabListsTheUsersOrdersOfItsStatusWithLoadMore() throws Exception {
        login("13800000001", "123456");
        MyOrderActivity activity = open(new Intent());
        AllOrderFragment all = (AllOrderFragment) tab(activity, 0);
        waitFor(() -> count(all.lv_order) == 6);
        assertEquals("1958201001008", sn(all.lv_order, 0));

        // One load-more adds the two rows missing from the first page of 6, so the list of 8 ends
        // at serial ...001.
        loadMore(all.refresh_layout);
        waitFor(() -> count(all.lv_order) == 8);
        assertEquals("1958201001001", sn(all.lv_order, 7));

        // The status tabs split those 8 orders into 4 valid, 1 invalid and 3 returned rows that
        // read as settled, and 4 + 1 + 3 = 8.
        click(activity.findViewById(R.id.rb_valid));
        ValidOrderFragment valid = (ValidOrderFragment) tab(activity, 1);
        waitFor(() -> count(valid.lv_order) == 4);
        click(activity.findViewById(R.id.rb_invalid));
        InvalidOrderFragment invalid = (InvalidOrderFragment) tab(activity, 2);
        waitFor(() -> count(invalid.lv_order) == 1);
        assertEquals("1958201001006", sn(invalid.lv_order, 0));
        click(activity.findViewById(R.id.rb_returned));
        ReturnedOrderFragment returned = (ReturnedOrderFragment) tab(activity, 3);
        waitFor(() -> count(returned.lv_order) == 3);
        assertEquals("已结算", ((OrderGuestNewBean.OrderBean) returned.lv_order.getAdapter().getItem(0)).status_text);
    }

    @Test
    public void switchingPlatformReloadsAndSearchNarrows() throws Exception {
        login("13800000001", "123456");
        MyOrderActivity activity = open(new Intent());
        AllOrderFragment all = (AllOrderFragment) tab(activity, 0);
        waitFor(() -> count(all.lv_order) == 6);

        // The platform switch reloads the all tab into its second list, lv_pdd, and swaps which
        // list is visible.
        click(activity.findViewById(R.id.rb_pdd));
        waitFor(() -> count(all.lv_pdd) == 2);
        assertEquals(View.GONE, all.lv_order.getVisibility());
        assertEquals(View.VISIBLE, all.lv_pdd.getVisibility());

        // The search text is an order serial, so after tv_search only the one matching pdd order
        // stays.
        type(activity, R.id.et_search, "190702-101002");
        click(activity.findViewById(R.id.tv_search));
        waitFor(() -> count(all.lv_pdd) == 1);
        assertEquals("已结算", ((PddOrderBean) all.lv_pdd.getAdapter().getItem(0)).status_text);
    }

    @Test
    public void eachOrderScreenHasItsOwnSettledTabThatKeepsItsView() throws Exception {
        login("13800000001", "123456");
        // This screen is built without open(), so it is destroyed by hand. Its settled tab, old,
        // is kept to show it ignores the later event.
        ActivityController<MyOrderActivity> first = Robolectric.buildActivity(MyOrderActivity.class).setup();
        ReturnedOrderFragment old = (ReturnedOrderFragment) tab(first.get(), 3);
        waitFor(() -> count(old.lv_order) == 3);
        first.pause().stop().destroy();

        MyOrderActivity activity = open(new Intent());
        click(activity.findViewById(R.id.rb_returned));
        ReturnedOrderFragment returned = (ReturnedOrderFragment) tab(activity, 3);
        // Leaving for the all tab and coming back must return the very same view object.
        View view = returned.getView();
        click(activity.findViewById(R.id.rb_all));
        click(activity.findViewById(R.id.rb_returned));
        assertSame(view, returned.getView());
        waitFor(() -> count(returned.lv_order) == 3);

        // The serial is set on the static MyOrderActivity.order_sn before refresh2 is posted, and
        // the settled list then narrows from 3 rows to that one order.
        MyOrderActivity.order_sn = "1958201001004";
        EventBus.getDefault().post(new MessageEvent("refresh2"));
        waitFor(() -> count(returned.lv_order) == 1);
        assertEquals("1958201001004", sn(returned.lv_order, 0));
        // the closed screen's tab no longer listens
        assertEquals(3, count(old.lv_order));
    }

    @Test
    public void anOrdersLogisticsOpenNewestFirst() throws Exception {
        login("13800000001", "123456");
        MyOrderActivity activity = open(new Intent());
        AllOrderFragment all = (AllOrderFragment) tab(activity, 0);
        waitFor(() -> count(all.lv_order) == 6);
        // getView(1) builds the second order's row straight from the adapter, without any layout,
        // so its logistics link can be clicked.
        View row = all.lv_order.getAdapter().getView(1, null, all.lv_order);
        row.findViewById(R.id.txt_wuliu).performClick();

        // The started intent is taken here and then used to build the logistics screen itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("YT9100000001", next.getStringExtra("number"));
        ExpressActivity express = Robolectric.buildActivity(ExpressActivity.class, next).setup().get();
        RecyclerView traces = express.findViewById(R.id.recy_wuliu);
        waitFor(() -> traces.getAdapter().getItemCount() == 3);
        // Item 0 being the signed-for trace shows that the newest trace is listed first.
        assertEquals("【上海市】已签收，签收人：本人", ((ExpressDetailAdapter) traces.getAdapter()).getData().get(0).AcceptStation);
    }

    @Test
    public void aFailedLogisticsRefreshEndsItsSpinnerAndLeavesNoOldTraceRows() throws Exception {
        login("13800000001", "123456");
        Intent intent = new Intent().putExtra("logistics", "YTO").putExtra("number", "YT9100000001");
        ActivityController<ExpressActivity> c = Robolectric.buildActivity(ExpressActivity.class, intent).setup();
        opened.add(c);
        RecyclerView traces = c.get().findViewById(R.id.recy_wuliu);
        SmartRefreshLayout refresh = c.get().findViewById(R.id.refresh_layout);
        // Waits for both the 3 rows and the end of the first refresh, so the pull below starts a
        // fresh refresh.
        waitFor(() -> traces.getAdapter().getItemCount() == 3 && !refresh.isRefreshing());
        row(traces, 0);

        // From here the logistics request fails. Right after the pull, position 0 must have no
        // view holder, meaning the old rows were dropped as the refresh began, and the spinner
        // must still stop.
        BackendStandIn.down("Order/getLogisticsMsg");
        pull(refresh);
        assertNull(traces.findViewHolderForAdapterPosition(0));
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void aFailedOrOfflineLoadOfTheSettledTabEndsItsSpinnerAndDialog() throws Exception {
        login("13800000001", "123456");
        MyOrderActivity activity = open(new Intent());
        click(activity.findViewById(R.id.rb_returned));
        ReturnedOrderFragment returned = (ReturnedOrderFragment) tab(activity, 3);
        waitFor(() -> count(returned.lv_order) == 3);

        // With the order-list request down, load-more must still leave its loading state once the
        // failed reply arrives.
        BackendStandIn.down("TaobaoOrder/getOrderList_new");
        loadMore(returned.refresh_layout);
        waitFor(() -> !returned.refresh_layout.isLoading());

        // A null active network makes the device look offline. Load-more then ends at once, which
        // is why it is checked without waiting, and refresh2 neither leaves a dialog showing nor
        // changes the 3 rows.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        loadMore(returned.refresh_layout);
        assertFalse(returned.refresh_layout.isLoading());
        EventBus.getDefault().post(new MessageEvent("refresh2"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, count(returned.lv_order));
    }

    /** Drags the refresh layout down from the top of its list: a pull-to-refresh. */
    private static void pull(View refresh) {
        // The drag starts at y 100 and moves in 100-pixel steps to 1000. That is nine moves over
        // 900 pixels, each stamped y milliseconds after the down, and the up lands on the last
        // point.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int y = 200; y <= 1000; y += 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 1000, 0));
    }

    @Test
    public void theMallEntryListsTheFansCommissionOrders() throws Exception {
        login("13800000001", "123456");
        // With user_type 2, the mall choice shows rv_fx in place of the pager, which is left GONE.
        MyOrderActivity activity = open(new Intent().putExtra("user_type", 2));
        click(activity.findViewById(R.id.rb_mall));
        RecyclerView fx = activity.findViewById(R.id.rv_fx);
        waitFor(() -> fx.getAdapter().getItemCount() == 1);
        // RecyclerView creates its rows only during layout, so it is measured and laid out at 1080
        // by 1920 before child 0 is read.
        fx.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fx.layout(0, 0, 1080, 1920);
        View row = fx.getChildAt(0);
        assertEquals("订单号:M20190709003", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_three).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void anUnknownUserClosesTheOrderScreen() throws Exception {
        // No login comes first, so the user is unknown and the screen must finish by itself.
        MyOrderActivity activity = open(new Intent().putExtra("order_type", 2));
        waitFor(activity::isFinishing);
    }
}
