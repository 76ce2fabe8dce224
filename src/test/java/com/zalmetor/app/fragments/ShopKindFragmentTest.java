/*
 * Hosts ShopKindFragment in a bare FragmentActivity with the category arguments pid "1" and name
 * "连衣裙". It then checks the goods list the fragment fills from BackendStandIn: the first page of
 * ten, the next page after a pull-up gesture, the price ordering, the refresh ending on a failed
 * search, a goods item with no sales figure, and the tap that opens PromotionDetailsActivity.
 * setUp commits the fragment synchronously and waits for the first page, so every test starts from
 * ten loaded goods. Tests read the fragment's taobaoGuesChildtBeans list directly to know when a
 * load has landed.
 */
package com.zalmetor.app.fragments;

import static com.zalmetor.app.TestSupport.text;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.bean.HaoDanBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;


@RunWith(RobolectricTestRunner.class)
public class ShopKindFragmentTest {
    @Rule
    public final TestSupport support = new TestSupport();
    private FragmentActivity host;
    private ShopKindFragment fragment;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new ShopKindFragment();
        Bundle args = new Bundle();
        args.putString("pid", "1");
        args.putString("name", "连衣裙");
        fragment.setArguments(args);
        // commitNow attaches the fragment before returning, so getView is non-null for the rest of
        // setUp and in every test. android.R.id.content is the activity's root content frame.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Every test relies on this count of ten as its starting point.
        waitFor(() -> fragment.taobaoGuesChildtBeans.size() == 10);
    }

    /** The row of the goods at this position (the list has two header rows above the goods). */
    private View row(int position) {
        // Adds 2 because two header rows precede the goods, so row(0) is adapter position 2;
        // TestSupport.row maps that position to its item view.
        return TestSupport.row((RecyclerView) fragment.getView().findViewById(R.id.recyclerView), position + 2);
    }

    @Test
    public void showsTheCategoryAndLoadsTheSecondPageOnLoadMore() throws Exception {
        for (HaoDanBean item : fragment.taobaoGuesChildtBeans) {
            // The title is passed as the assertion message, so a failing item names itself.
            assertTrue(item.itemtitle, item.itemtitle.contains("连衣裙"));
        }
        assertEquals("夏季碎花连衣裙 1号款", text(row(0), R.id.title_child));

        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // Position 11 is the last of the ten goods (goods index 9 plus the 2 headers), so the
        // pull-up below happens at the end of the list.
        list.scrollToPosition(11);
        // Idling the main looper lets the scroll and layout run before the touch events arrive.
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = fragment.getView().findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // One ACTION_DOWN at y 900 and one ACTION_UP at y 100, 100 ms apart, make the upward drag
        // that asks for the next page.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        // The ten goods of page one plus the two of page two give 12.
        waitFor(() -> fragment.taobaoGuesChildtBeans.size() == 12);
    }

    @Test
    public void thePriceTabListsTheDearestFirst() throws Exception {
        // jiage_st is the price tab; clicking it starts a new search whose results replace the
        // list.
        fragment.getView().findViewById(R.id.jiage_st).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects the "12号款" goods to be the dearest, so the wait ends once that title
        // heads the list; row 0 must then show 159.00.
        waitFor(() -> fragment.taobaoGuesChildtBeans.get(0).itemtitle.endsWith("12号款"));
        assertEquals("159.00", text(row(0), R.id.tx2));
    }

    @Test
    public void aFailedSearchEndsTheRefreshAndSaysSo() throws Exception {
        // Marking the supersearch endpoint down makes the price-tab search fail.
        BackendStandIn.down("Haodanku/supersearch");
        fragment.getView().findViewById(R.id.jiage_st).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Here waitFor hands back the supplier's value, which is the toast text once a toast is
        // shown.
        assertEquals(host.getString(R.string.error_network), waitFor(() -> toast()));
        // The failure path must still end the refresh animation.
        assertFalse(((SmartRefreshLayout) fragment.getView().findViewById(R.id.refresh_layout)).isRefreshing());
    }

    @Test
    public void goodsThatCameWithoutASalesFigureShowNoSales() throws Exception {
        // Edits the seeded goods JSON before the price search runs, removing the volume field from
        // goods 6012 only, so the next search serves that goods without a sales figure.
        for (JsonElement e : BackendStandIn.state().seed.getAsJsonObject("cps_goods").getAsJsonArray("tb")) {
            if ("6012".equals(e.getAsJsonObject().get("num_iid").getAsString())) {
                e.getAsJsonObject().remove("volume");
            }
        }
        fragment.getView().findViewById(R.id.jiage_st).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> fragment.taobaoGuesChildtBeans.get(0).itemtitle.endsWith("12号款"));
        // In price order the goods without volume sits in row 0 and must show an empty tx5 rather
        // than a placeholder, while row 1 keeps its "销量150" label.
        assertEquals("", text(row(0), R.id.tx5));
        assertEquals("销量150", text(row(1), R.id.tx5));
    }

    @Test
    public void tappingAGoodsRowOpensItsPromotionDetailsPricedAsTheRow() throws Exception {
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PromotionDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The goods id is sent both as the num_iid extra and inside the serialized HaoDanBean, and
        // the two must agree.
        assertEquals("6001", next.getStringExtra("num_iid"));
        assertEquals("6001", ((HaoDanBean) next.getSerializableExtra("bean")).itemid);

        // The captured intent is replayed into a real PromotionDetailsActivity to check that it
        // prices the goods the same way the list did.
        PromotionDetailsActivity detail = Robolectric.buildActivity(PromotionDetailsActivity.class, next).setup().get();
        // The volume text filling in marks the details as loaded.
        waitFor(() -> text(detail, R.id.tv_volume).length() > 0);
        // The details price is the row's tx2 text with a "¥" prefix, so a change to price
        // formatting in either screen breaks this check.
        assertEquals("¥" + text(row(0), R.id.tx2), text(detail, R.id.tv_price));
        assertEquals("¥59.00", text(detail, R.id.tv_old_price));
    }
}
