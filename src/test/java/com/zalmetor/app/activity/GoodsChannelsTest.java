/*
 * Exercises the goods channel screens (Sn, Douquan, HaoWu, the Jd search, VIP and MeiTuan) against
 * BackendStandIn. Each test builds a screen, waits for its list or panels to fill from the seeded
 * data, then drives sort tabs, refresh, load-more and taps. Seed arrays are edited in place, and
 * endpoints taken down with BackendStandIn.down, to reach the empty and failing paths. On those
 * paths the check is that the refresh or load-more spinner stops. Two tests hold the state's lock
 * while a screen is built and destroyed, so the reply lands after the screen is gone.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.loadMore;
import static com.zalmetor.app.TestSupport.row;
import static com.zalmetor.app.TestSupport.text;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.SnBean;
import com.zalmetor.app.bean.VIPBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

/** The channel screens of the goods area, each through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsChannelsTest {
    @Rule
    public final TestSupport standIn = new TestSupport();

    /** A finger's tap on the view, through the activity as the screen gets it. */
    private static void tap(Activity a, View view) {
        // The touch point is taken in window coordinates, the space Activity.dispatchTouchEvent
        // works in, and at the view's centre so that view receives the events.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Unlike click, this path runs the activity's own touch handling as well as the view's.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view performs its click from a message posted on ACTION_UP, so the main looper is
        // idled to let the click happen before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void suningChannelListsItsGoodsAndOpensTheTappedOne() throws Exception {
        SnActivity activity = Robolectric.buildActivity(SnActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Five seeded goods arrive in the default composite order, checked by row 0's title.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("智能电饭煲 4L", text(row(list, 0), R.id.title_child));

        click(row(list, 1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SnDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped goods travel as a Serializable inside a Bundle extra, with both keyed goods;
        // row 1's bean is the one expected.
        SnBean goods = (SnBean) next.getBundleExtra("goods").getSerializable("goods");
        assertEquals("苏宁 空调挂机 1.5匹", goods.commodityInfo.commodityName);
    }

    @Test
    public void suningPriceTabReversesOnASecondTapAndCompositeRestoresTheOrder() throws Exception {
        SnActivity activity = Robolectric.buildActivity(SnActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        // The first tap on the price tab puts one item first, and the second tap reverses that
        // order. The composite tab then brings back the first load's order. Each step is checked
        // by row 0's title.
        click(activity.findViewById(R.id.jiage_st));
        waitFor(() -> "吹风机 负离子".equals(text(row(list, 0), R.id.title_child)));
        click(activity.findViewById(R.id.jiage_st));
        waitFor(() -> "苏宁 空调挂机 1.5匹".equals(text(row(list, 0), R.id.title_child)));
        click(activity.findViewById(R.id.zonghe));
        waitFor(() -> "智能电饭煲 4L".equals(text(row(list, 0), R.id.title_child)));
    }

    @Test
    public void suningRefreshThatFindsNothingOrFailsEnds() throws Exception {
        SnActivity activity = Robolectric.buildActivity(SnActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Calling row forces the rows to be laid out before the list is emptied.
        row(list, 0); // the rows laid out

        JsonArray goods = BackendStandIn.state().seed.getAsJsonObject("cps_goods").getAsJsonArray("sn");
        // Emptying the seeded Sn array in place makes the next request return no goods.
        while (goods.size() > 0) {
            goods.remove(0);
        }
        click(activity.findViewById(R.id.zonghe));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // the next layout, with no row left, tells the list's scroll listener
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The empty reply must still have ended the refresh.
        assertFalse(refresh.isRefreshing());

        // With the endpoint down, the price tab's request fails. waitFor on toast returns once a
        // toast appears, and by then the refresh must have stopped.
        BackendStandIn.down("Sn/getKeywordGoods");
        click(activity.findViewById(R.id.jiage_st));
        waitFor(() -> toast());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void suningReplyAfterLeavingIsDropped() throws Exception {
        RecyclerView list;
        synchronized (BackendStandIn.state()) { // the stand-in answers once the screen is gone
            // Setup and destroy both run while the lock is held, so the screen is destroyed before
            // any reply can be delivered.
            ActivityController<SnActivity> controller = Robolectric.buildActivity(SnActivity.class).setup();
            list = controller.get().findViewById(R.id.recyclerView);
            controller.pause().stop().destroy();
        }
        // The list object outlives its activity. The test passes if the late reply still reaches
        // its adapter without anything throwing on the destroyed screen.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void douquanShowsACategoryTabPerCategoryAndTheFirstOnesGoods() throws Exception {
        DouquanActivity activity = Robolectric.buildActivity(DouquanActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The adapter is null until the categories arrive, so that is checked first; two
        // categories give two pages.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // lv_goods only exists once the first page's view has been created, hence the null check
        // before its ten rows are counted.
        waitFor(() -> activity.findViewById(R.id.lv_goods) != null && ((ListView) activity.findViewById(R.id.lv_goods)).getCount() == 10);
        RecyclerView grid = activity.findViewById(R.id.lay_more);
        // The more-panel grid lists the same categories; row 1 is the second one.
        assertEquals("美食", text(row(grid, 1), R.id.text_name));
    }

    @Test
    public void douquanMorePanelOpensTheTappedCategoryAndClosesOnItsBox() throws Exception {
        DouquanActivity activity = Robolectric.buildActivity(DouquanActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        CheckBox more = activity.findViewById(R.id.cb_more);
        RecyclerView grid = activity.findViewById(R.id.lay_more);
        // tap rather than click, so the checkbox and grid get real touch events; each tap on the
        // box toggles the panel's visibility.
        tap(activity, more);
        assertEquals(View.VISIBLE, grid.getVisibility());
        tap(activity, more);
        assertEquals(View.GONE, grid.getVisibility());

        tap(activity, more);
        // Tapping the second category in the open panel must move the pager to page 1, hide the
        // panel and uncheck the box, leaving all three in agreement.
        tap(activity, grid.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, grid.getVisibility());
        assertFalse(more.isChecked());
    }

    @Test
    public void haoWuListsTheHotGoodsBestSellersFirst() throws Exception {
        HaoWuActivity activity = Robolectric.buildActivity(HaoWuActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Twenty rows, best sellers first; row 0's price shows two decimals without a ¥.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("无线蓝牙耳机 降噪", text(row(list, 0), R.id.title_child));
        assertEquals("169.00", text(row(list, 0), R.id.tx2));
    }

    @Test
    public void haoWuEmptiesTheListOnAnEmptyRefreshAndEndsAFailedLoadMore() throws Exception {
        HaoWuActivity activity = Robolectric.buildActivity(HaoWuActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Replacing the tb array with an empty one makes the next refresh return no goods.
        BackendStandIn.state().seed.getAsJsonObject("cps_goods").add("tb", new JsonArray());
        refresh.autoRefresh();
        waitFor(() -> "抱歉 ！没有更多商品了~~~".equals(TestSupport.toast()));
        // getChildCount counts laid-out rows, so zero means the old rows left the screen, not only
        // the adapter.
        assertEquals(0, list.getChildCount());

        BackendStandIn.down("Tbk/getHotGoodsList");
        loadMore(refresh);
        // With the endpoint down, load-more fails and must still stop loading.
        waitFor(() -> !refresh.isLoading());
    }

    @Test
    public void jdSearchStrikesThroughThePriceBeforeTheCoupon() throws Exception {
        JdSearchRestultActivity activity = Robolectric.buildActivity(JdSearchRestultActivity.class,
                new Intent().putExtra("key", "京东自营")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The price before the coupon prints with one decimal and the coupon price with two, so
        // the two fields are formatted differently.
        assertEquals("¥299.0", text(row(list, 0), R.id.tx2_2));
        assertEquals("¥249.00", text(row(list, 0), R.id.tx2));
    }

    @Test
    public void vipChannelListsTheDearestFirstOnThePriceTabAndOpensTheTappedGoods() throws Exception {
        VIPActivity activity = Robolectric.buildActivity(VIPActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        // The price tab's first tap puts the dearest item first, priced 299 with no decimals.
        click(activity.findViewById(R.id.jiage_st));
        waitFor(() -> "唯品会 运动鞋男 透气".equals(text(row(list, 0), R.id.title_child)));
        assertEquals("299", text(row(list, 0), R.id.tx2));

        click(row(list, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipDetailsActivity.class.getName(), next.getComponent().getClassName());
        // getGoodsId confirms that the tapped row's bean is the one packed under goods in the
        // Bundle extra.
        assertEquals("4001", ((VIPBean) next.getBundleExtra("goods").getSerializable("goods")).getGoodsId());
    }

    @Test
    public void vipRefreshAndLoadMoreThatFailEnd() throws Exception {
        VIPActivity activity = Robolectric.buildActivity(VIPActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        BackendStandIn.down("Vip/getKeywordGoods");
        click(activity.findViewById(R.id.jiage_st));
        waitFor(() -> toast());
        assertFalse(refresh.isRefreshing());
        loadMore(refresh);
        // shownToastCount counts every toast so far: one from the failed refresh and a second from
        // the failed load-more.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(refresh.isLoading());
    }

    @Test
    public void vipReplyAfterLeavingIsDropped() throws Exception {
        RecyclerView list;
        synchronized (BackendStandIn.state()) { // the stand-in answers once the screen is gone
            ActivityController<VIPActivity> controller = Robolectric.buildActivity(VIPActivity.class).setup();
            list = controller.get().findViewById(R.id.recyclerView);
            controller.pause().stop().destroy();
        }
        // As with the Sn screen, the adapter must still reach six rows after the screen is
        // destroyed.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void meituanFillsBothPanelsAndCopiesTheTakeawayText() throws Exception {
        MeiTuanActivity activity = Robolectric.buildActivity(MeiTuanActivity.class).setup().get();
        // android.R.id.content is the root of the activity's layout and serves as the parent for
        // text lookups; both panels must be filled before checking.
        waitFor(() -> text(activity.findViewById(android.R.id.content), R.id.sc_zuyi).length() > 0
                && text(activity.findViewById(android.R.id.content), R.id.mt_zuyi).length() > 0);
        assertEquals("美团商超红包 生鲜百货", text(activity.findViewById(android.R.id.content), R.id.sc_zuyi));

        click(activity.findViewById(R.id.mt_copy));
        android.content.ClipboardManager cm = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied text is checked only by its leading tag, so the rest can follow the seed.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("【美团外卖】"));
    }

    @Test
    public void meituanRefreshEndsWhetherTheServerAnswersOrNot() throws Exception {
        MeiTuanActivity activity = Robolectric.buildActivity(MeiTuanActivity.class).setup().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        // A successful refresh and one with the endpoint down must both stop the spinner.
        waitFor(() -> !refresh.isRefreshing());
        BackendStandIn.down("MeiTuan/meituan");
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        loadMore(refresh);
        // This is checked without waiting, so load-more on this screen has to have finished by the
        // time loadMore returns.
        assertFalse(refresh.isLoading());
    }
}
