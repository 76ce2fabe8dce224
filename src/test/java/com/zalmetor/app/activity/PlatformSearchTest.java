/*
 * Drives the Suning search list, the Suning detail, the Taobao search list and the Taobao detail
 * against the cps_goods data seeded in BackendStandIn. Each search test starts its activity with a
 * "keyword" extra and waits for the reply to fill recyclerView. It then checks the sort order or
 * the intent that a tapped row starts. The detail tests check the bound fields. The last test
 * edits the seed directly and refreshes, so a row picks up a changed shop title.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.loadMore;
import static com.zalmetor.app.TestSupport.row;
import static com.zalmetor.app.TestSupport.text;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.SnBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

/** The Suning and Taobao keyword searches and the goods details they open, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSearchTest {
    @Rule
    public final TestSupport standIn = new TestSupport();

    /** Taps a sort tab and waits for its reload to put the named goods first. */
    private static void sortBy(SnSearchResultActivity a, View tab, String first) throws Exception {
        // The test waits for both the end of the refresh and the expected first title, because the
        // old order can still be on screen right after the click.
        click(tab);
        waitFor(() -> !a.refreshLayout.isRefreshing() && first.equals(text(row(a.recyclerView, 0), R.id.title_child)));
    }

    @Test
    public void suningSearchSortsItsGoodsAndOpensTheTappedOne() throws Exception {
        SnSearchResultActivity a = Robolectric.buildActivity(SnSearchResultActivity.class, new Intent().putExtra("keyword", "电饭煲")).setup().get();
        // The keyword 电饭煲 matches two seeded Suning goods.
        waitFor(() -> a.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("搜索-电饭煲", text(a, R.id.tv_title));
        sortBy(a, a.jiageSt, "智能电饭煲 4L"); // price, lowest first
        sortBy(a, a.jiageSt, "电饭煲 智能 4L"); // tapped again: highest first
        sortBy(a, a.yongjinSt, "智能电饭煲 4L"); // reward, highest first

        // After the reward sort, row 0 holds 智能电饭煲 4L, so row 1 is 电饭煲 智能 4L, and its intent
        // carries code 5002.
        click(row(a.recyclerView, 1));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SnDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5002", ((SnBean) next.getBundleExtra("goods").getSerializable("goods")).commodityInfo.commodityCode);
    }

    @Test
    public void suningSearchEndsAFailedRefreshOrLoadMore() throws Exception {
        // With the keyword endpoint down, both the first refresh and the load-more fail, and each
        // must still end so the layout stops refreshing and loading.
        BackendStandIn.down("Sn/getKeywordGoods");
        SnSearchResultActivity a = Robolectric.buildActivity(SnSearchResultActivity.class, new Intent().putExtra("keyword", "电饭煲")).setup().get();
        waitFor(() -> !a.refreshLayout.isRefreshing());
        loadMore(a.refreshLayout);
        waitFor(() -> !a.refreshLayout.isLoading());
    }

    @Test
    public void suningDetailShowsTheGoods() {
        Bundle bundle = new Bundle();
        // Gson's fromJson accepts the unquoted keys and single quotes. The activity gets its goods
        // from the bundle, with no request.
        bundle.putSerializable("goods", new Gson().fromJson("{commodityInfo:{commodityName:'电饭煲 智能 4L',commodityPrice:'299.00',"
                + "snPrice:'399.00',supplierName:'厨电旗舰店',pictureUrl:[{picUrl:'https://www.goods-images.example/images/sn2.png'}]},commission:'9.00'}", SnBean.class));
        SnDetailsActivity a = Robolectric.buildActivity(SnDetailsActivity.class, new Intent().putExtra("goods", bundle)).setup().get();
        assertEquals("电饭煲 智能 4L", text(a, R.id.title_tv));
        // The raw fields are bare numbers; the activity adds ¥ to the prices and 奖¥ to the
        // commission.
        assertEquals("¥299.00", text(a, R.id.tv_price));
        assertEquals("¥399.00", text(a, R.id.tv_old_price));
        assertEquals("奖¥9.00", text(a, R.id.tv_commission));
        assertEquals("厨电旗舰店", text(a, R.id.shop_name));
    }

    @Test
    public void taobaoSearchListsItsGoodsAndOpensTheTappedOne() throws Exception {
        TbSearchResultActivity a = Robolectric.buildActivity(TbSearchResultActivity.class, new Intent().putExtra("keyword", "蓝牙")).setup().get();
        RecyclerView list = a.recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("无线蓝牙耳机 降噪", text(row(list, 0), R.id.title_child));
        // The list's tx2 shows the price without a currency sign, unlike the detail views.
        assertEquals("169.00", text(row(list, 0), R.id.tx2));

        click(row(list, 1));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PromotionDetailsActivity.class.getName(), next.getComponent().getClassName());
        // A Taobao row passes only num_iid, so the detail activity has to look the goods up
        // itself.
        assertEquals("7005", next.getStringExtra("num_iid"));
    }

    @Test
    public void taobaoDetailShowsTheGoodsOfItsReply() throws Exception {
        // The fields appear only after the lookup for 580001 replies, hence the wait on the title.
        PromotionDetailsActivity a = Robolectric.buildActivity(PromotionDetailsActivity.class, new Intent().putExtra("num_iid", "580001")).setup().get();
        waitFor(() -> "夏季碎花连衣裙".equals(text(a, R.id.title_tv)));
        assertEquals("10元券", text(a, R.id.tv_coupon));
        assertEquals("月销3200", text(a, R.id.tv_volume));
        assertEquals("示例女装店", text(a, R.id.shop_name));
        // the banner shows the goods' two small pictures
        assertEquals(2, ((ViewPager) a.homeBanner.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void taobaoSearchShowsTheShopNameOnARowThatHadNone() throws Exception {
        JsonObject goods = null;
        // The loop finds the seeded Taobao goods by title and keeps the last match. The lines
        // below assume that a match exists.
        for (JsonElement e : BackendStandIn.state().seed.getAsJsonObject("cps_goods").getAsJsonArray("tb")) {
            if ("无线蓝牙耳机 降噪".equals(e.getAsJsonObject().get("title").getAsString())) {
                goods = e.getAsJsonObject();
            }
        }
        // An empty shop title must leave the shop_name view fully transparent, with alpha 0.
        goods.addProperty("shop_title", "");
        TbSearchResultActivity a = Robolectric.buildActivity(TbSearchResultActivity.class, new Intent().putExtra("keyword", "耳机")).setup().get();
        // The keyword 耳机 matches only this one goods.
        waitFor(() -> a.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(0f, row(a.recyclerView, 0).findViewById(R.id.shop_name).getAlpha(), 0f);

        goods.addProperty("shop_title", "声学数码");
        // The refresh rebinds the same row, and its alpha must return to 1 once a title is
        // present, so the earlier hidden state does not stick.
        a.refreshLayout.autoRefresh();
        waitFor(() -> !a.refreshLayout.isRefreshing() && "声学数码".equals(text(row(a.recyclerView, 0), R.id.shop_name)));
        assertEquals(1f, row(a.recyclerView, 0).findViewById(R.id.shop_name).getAlpha(), 0f);
    }
}
