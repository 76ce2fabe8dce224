/*
 * Follows the mall and goods screens through BackendStandIn. The flows are the goods detail and
 * its SKU popup, the cart and checkout, paying from the balance and the order list, then
 * favourites, footprints and the share screen. Most tests log a user in, open a screen with
 * Robolectric, wait for its data, act through click, and check both the screen and the backend's
 * state. The SKU helpers need the popup's rows to be laid out. choose picks one value per row, in
 * row order.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.login;
import static com.zalmetor.app.TestSupport.row;
import static com.zalmetor.app.TestSupport.text;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.BuyCarBean;
import com.zalmetor.app.bean.VIPBean;
import com.zalmetor.app.my.MyOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;

/** Goods details, cart, checkout, favourites, footprints and sharing, through the screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {
    @Rule
    public final TestSupport standIn = new TestSupport();

    /** The value chip of a SKU row. */
    private static View chip(Activity a, int row, String value) {
        RecyclerView rv = a.findViewById(R.id.rv_sku);
        ViewGroup values = rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.attr_values);
        for (int i = 0; i < values.getChildCount(); i++) {
            if (((TextView) values.getChildAt(i)).getText().toString().equals(value)) {
                return values.getChildAt(i);
            }
        }
        throw new AssertionError("no chip " + value);
    }

    private static MallGoodsDetailsActivity mallGoods(String id) throws Exception {
        // A detail screen counts as loaded once its title is non-empty. Callers log in first,
        // because a logged-out detail opens login instead.
        final MallGoodsDetailsActivity a = Robolectric.buildActivity(MallGoodsDetailsActivity.class, new Intent().putExtra("goods_id", id)).setup().get();
        waitFor(() -> !text(a, R.id.title_tv).isEmpty());
        return a;
    }

    /** Opens the SKU popup and picks a value in each row. */
    private static void choose(MallGoodsDetailsActivity a, String... values) {
        click(a.findViewById(R.id.sel_sku));
        // values[i] is picked in row i, so values must follow the popup's row order, for example
        // colour then size.
        for (int i = 0; i < values.length; i++) {
            click(chip(a, i, values[i]));
        }
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    @Test
    public void mallGoodsDetailShowsTheGoods() throws Exception {
        login("13800000001", "123456");
        MallGoodsDetailsActivity a = mallGoods("101");
        assertEquals("纯棉圆领T恤", text(a, R.id.title_tv));
        assertEquals("¥59.00", text(a, R.id.txt_price));
        assertEquals("已有128人购买了该商品", text(a, R.id.txt_merchant_name));
        assertEquals("示例优选旗舰店", text(a, R.id.shop_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sel_sku).getVisibility());
        // the banner shows the goods' two gallery pictures, one page each
        assertEquals(2, ((ViewPager) a.homeBanner.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void giftGoodsLevelInfoExplainsTheUpgrade() throws Exception {
        login("13800000001", "123456");
        MallGoodsDetailsActivity a = mallGoods("102");
        // Goods 102 is a gift item: its detail explains the level upgrade, and level_info starts
        // MallShowActivity, which is built from that Intent.
        assertEquals("购买该商品可升级为VIP会员", text(a, R.id.up_name));
        click(a.findViewById(R.id.level_info));
        Activity show = Robolectric.buildActivity(MallShowActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        for (String line : new String[]{"等级说明", "购买礼包商品即可升级为VIP会员"}) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches views whose text contains the search string, ignoring
            // case, so exactly one match means no other view also carries the line.
            show.getWindow().getDecorView().findViewsWithText(found, line, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(line, 1, found.size());
        }
    }

    @Test
    public void storeListsItsGoodsAndOpensTheTappedOne() throws Exception {
        ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // Shop 1 has three goods, and the third one's id is passed on as goods_id.
        waitFor(() -> list(a).getAdapter().getItemCount() == 3);
        assertEquals("示例优选旗舰店", text(a, R.id.shop_name));
        assertEquals("不锈钢保温杯 500ml", text(row(list(a), 2), R.id.title_child));
        click(row(list(a), 2));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MallGoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("goods_id"));
    }

    @Test
    public void loggedOutDetailOpensLogin() throws Exception {
        MallGoodsDetailsActivity a = Robolectric.buildActivity(MallGoodsDetailsActivity.class, new Intent().putExtra("goods_id", "101")).setup().get();
        // Idling the main looper lets the detail's startup run until it starts the login screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.zalmetor.app.login.v2.WelActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingSkuOptionsSetsThePrice() throws Exception {
        login("13800000001", "123456");
        MallGoodsDetailsActivity a = mallGoods("101");
        // White with L prices at ¥58.00. Tapping L again deselects it, and the price returns to
        // the goods' ¥59.00 shown on the detail.
        choose(a, "白色", "L");
        assertEquals("¥58.00", text(a, R.id.sku_price));
        assertEquals("白色，L", text(a, R.id.gg_sku));
        click(chip(a, 1, "L"));
        assertEquals("¥59.00", text(a, R.id.sku_price));
    }

    private static String num(RecyclerView list, int row) {
        // Uses getChildAt, the laid-out child index, which equals the adapter position only while
        // the list is unscrolled.
        return ((TextView) list.getChildAt(row).findViewById(R.id.txt_num)).getText().toString();
    }

    @Test
    public void cartPlusChangesTheRowsOwnLine() throws Exception {
        login("13800000001", "123456");
        MallGoodsDetailsActivity a = mallGoods("101");
        for (String[] sku : new String[][] {{"白色", "M"}, {"红色", "L"}}) {
            // Toasts are reset for each item, so the wait sees this add's success rather than the
            // previous one's.
            ShadowToast.reset();
            choose(a, sku);
            click(a.findViewById(R.id.tv_add));
            waitFor(() -> "加入购物车成功".equals(toast()));
        }
        // A complete add closes the SKU popup.
        assertEquals(View.GONE, a.findViewById(R.id.sku_box).getVisibility());

        final MallGoodsCartActivity cart = Robolectric.buildActivity(MallGoodsCartActivity.class).setup().get();
        // Two rows, one per distinct SKU, each with quantity 1.
        waitFor(() -> list(cart).getChildCount() == 2);
        assertEquals("合计：¥117.00", text(cart, R.id.txt_total));
        click(list(cart).getChildAt(1).findViewById(R.id.txt_num_add));
        // Plus on row 1 raises only row 1, from 1 to 2; row 0 stays at 1.
        waitFor(() -> "2".equals(num(list(cart), 1)));
        assertEquals("1", num(list(cart), 0));

        // the checkout's rows change their own line too
        click(cart.findViewById(R.id.btn_settle));
        BuyGoodsActivity buy = Robolectric.buildActivity(BuyGoodsActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        click(buy.orderRecy.getChildAt(1).findViewById(R.id.txt_num_add));
        // No wait here, because checkout quantities change locally. Row 1 arrives at 2 from the
        // cart and becomes 3, while row 0 stays at 1.
        assertEquals("3", num(buy.orderRecy, 1));
        assertEquals("1", num(buy.orderRecy, 0));
    }

    @Test
    public void incompleteSkuReopensTheChooser() throws Exception {
        login("13800000001", "123456");
        MallGoodsDetailsActivity a = mallGoods("101");
        choose(a, "红色");
        click(a.findViewById(R.id.tv_add));
        // With only one of the two rows chosen, add leaves the popup and its add-button box
        // showing. The absence of a toast means nothing was sent.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sku_box).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_add_box2).getVisibility());
        assertEquals(null, toast());
    }

    @Test
    public void buyNowOpensCheckoutWhichPaysFromBalance() throws Exception {
        login("13800000001", "123456");
        MallGoodsDetailsActivity a = mallGoods("101");
        choose(a, "白色", "M");
        click(a.findViewById(R.id.tv_ok));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyGoodsActivity.class.getName(), next.getComponent().getClassName());
        List<BuyCarBean> buys = (List<BuyCarBean>) next.getSerializableExtra("buyCarBean");
        // White with M is priced 55.00, and option 1 of the bean holds the size.
        assertEquals("55.00", buys.get(0).getPrice());
        assertEquals("M", buys.get(0).getSelectbeans().get(1).getValue());
        // Buy-now passes on the chosen goods and finishes the detail screen.
        assertTrue(a.isFinishing());

        final BuyGoodsActivity buy = Robolectric.buildActivity(BuyGoodsActivity.class, next).setup().get();
        // The address name filling in shows that the checkout's data has loaded.
        waitFor(() -> !text(buy, R.id.addr_name).isEmpty());
        // This amount to pay is the same figure the order list later shows as 63.00.
        assertEquals("¥63.00", text(buy, R.id.txt_react_money));
        // the chosen options wrap side by side in the row's flexbox list
        ViewGroup skus = buy.orderRecy.getChildAt(0).findViewById(R.id.sku_recy);
        assertEquals(2, skus.getChildCount());
        // Equal tops, and a left edge at or past the first chip's right edge, mean the two options
        // sit on one line.
        assertEquals(skus.getChildAt(0).getTop(), skus.getChildAt(1).getTop());
        assertTrue(skus.getChildAt(1).getLeft() >= skus.getChildAt(0).getRight());
        // rb_pay_ye selects payment from the balance; after paying, the user's stored balance must
        // read 25.50.
        click(buy.findViewById(R.id.rb_pay_ye));
        click(buy.findViewById(R.id.btn_pay));
        waitFor(() -> "支付成功".equals(toast()));
        assertTrue(buy.isFinishing());
        assertEquals("25.50", BackendStandIn.state().userByPhone("13800000001").balance.toPlainString());

        // the order heads the 商城 list of my orders
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class).setup();
        click(orders.get().findViewById(R.id.rb_mall));
        RecyclerView fx = orders.get().findViewById(R.id.rv_fx);
        // Three mall orders, with the new M1001 first, titled and priced as at the checkout above.
        waitFor(() -> fx.getAdapter().getItemCount() == 3);
        assertEquals("订单号:M1001", text(row(fx, 0), R.id.tv_name));
        assertEquals("纯棉圆领T恤", text(row(fx, 0), R.id.title_child));
        assertEquals("63.00", text(row(fx, 0), R.id.tv_two));
        orders.pause().stop().destroy();
    }

    @Test
    public void checkoutWithoutAddressIsRefused() throws Exception {
        // This user has no saved address, so the checkout shows the prompt in the address field.
        login("13800000002", "abc123");
        // Gson's fromJson parses leniently, so single quotes and unquoted names are accepted; the
        // item goes straight to checkout without passing through the cart.
        BuyCarBean item = new Gson().fromJson("{goods_id:'103',goods_name:'杯',num:'1',price:'45.00',postage:'0.00',deduction_point:'300',selectbeans:[]}", BuyCarBean.class);
        ArrayList<BuyCarBean> buys = new ArrayList<>();
        buys.add(item);
        final BuyGoodsActivity buy = Robolectric.buildActivity(BuyGoodsActivity.class, new Intent().putExtra("buyCarBean", buys)).setup().get();
        waitFor(() -> "请先添加收货地址".equals(text(buy, R.id.addr_detail)));
        click(buy.findViewById(R.id.btn_pay));
        // The refusal is a local check, so the toast is already there without waiting.
        assertEquals("请先添加收货地址", toast());
    }

    private static VipDetailsActivity vipGoods(String json) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", new Gson().fromJson(json, VIPBean.class));
        // The goods bean travels as a Serializable in a Bundle under goods. The helper returns
        // once the favourite label shows either state.
        final VipDetailsActivity a = Robolectric.buildActivity(VipDetailsActivity.class, new Intent().putExtra("goods", bundle)).setup().get();
        waitFor(() -> text(a, R.id.ll_right).equals("收藏") || text(a, R.id.ll_right).equals("已收藏"));
        return a;
    }

    @Test
    public void vipDetailTogglesFavouriteAndRecordsFootprint() throws Exception {
        login("13800000001", "123456");
        String goods = "{goodsId:'6917',goodsName:'女士羊毛围巾',marketPrice:'199.00',vipPrice:'89.00',discount:'0.45',commission:'8.90'}";
        final VipDetailsActivity a = vipGoods(goods);
        assertEquals("收藏", text(a, R.id.ll_right));
        // tv_num fills in separately from the favourite state.
        waitFor(() -> text(a, R.id.tv_num).equals("¥9.80"));
        click(a.findViewById(R.id.ll_right));
        waitFor(() -> text(a, R.id.ll_right).equals("已收藏"));

        // A second visit reads the favourite back from the backend, then turns it off.
        final VipDetailsActivity again = vipGoods(goods);
        waitFor(() -> text(again, R.id.ll_right).equals("已收藏"));
        click(again.findViewById(R.id.ll_right));
        waitFor(() -> text(again, R.id.ll_right).equals("收藏"));

        final FootprintActivity footprints = Robolectric.buildActivity(FootprintActivity.class).setup().get();
        // Two visits to the same goods leave a single footprint row.
        waitFor(() -> list(footprints).getChildCount() == 1);
        assertTrue(((TextView) list(footprints).getChildAt(0).findViewById(R.id.title_child)).getText().toString().endsWith("女士羊毛围巾"));
    }

    @Test
    public void favouritesListAndDelete() throws Exception {
        login("13800000001", "123456");
        final CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> list(a).getChildCount() == 1);
        assertTrue(((TextView) list(a).getChildAt(0).findViewById(R.id.title_child)).getText().toString().endsWith("男士休闲运动鞋"));
        // Favourites are split by tab: the default tab shows one row and the rb_jd tab another.
        click(a.findViewById(R.id.rb_jd));
        waitFor(() -> list(a).getChildCount() == 1 && ((TextView) list(a).getChildAt(0).findViewById(R.id.title_child)).getText().toString().endsWith("无线蓝牙耳机"));
        click(list(a).getChildAt(0).findViewById(R.id.iv_delect));
        waitFor(() -> "取消收藏成功".equals(toast()));
        // Deleting the only row shows the empty view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.diy_empty).getVisibility());

        final CollectionActivity reopened = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        click(reopened.findViewById(R.id.rb_jd));
        // A fresh screen's rb_jd tab is empty too, so the delete reached the backend.
        waitFor(() -> reopened.findViewById(R.id.diy_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(qualifiers = "de")
    public void jdFavouritesShowTheirPricesWhereTheLocaleWritesDecimalCommas() throws Exception {
        login("13800000001", "123456");
        final CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        click(a.findViewById(R.id.rb_jd));
        waitFor(() -> list(a).getChildCount() == 1 && ((TextView) list(a).getChildAt(0).findViewById(R.id.title_child)).getText().toString().endsWith("无线蓝牙耳机"));
        assertEquals("179.00", text(list(a).getChildAt(0), R.id.tx2));
    }

    @Test
    public void footprintsListAndDelete() throws Exception {
        login("13800000001", "123456");
        final FootprintActivity a = Robolectric.buildActivity(FootprintActivity.class).setup().get();
        click(a.findViewById(R.id.rb_sn));
        waitFor(() -> list(a).getChildCount() == 1);
        View row = list(a).getChildAt(0);
        // A long click reveals the row's delete control; performLongClick returns true only if the
        // long click was handled.
        assertTrue(row.performLongClick());
        assertEquals(View.VISIBLE, row.findViewById(R.id.del_item).getVisibility());
        click(row.findViewById(R.id.iv_delect));
        waitFor(() -> "删除成功".equals(toast()));
        // The adapter itself, not just the screen, must end with no rows.
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    @Test
    public void shareScreenShowsImagesAndText() throws Exception {
        Bundle bundle = new Bundle();
        ArrayList<String> urls = new ArrayList<>();
        urls.add("https://www.goods-images.example/images/a.png");
        urls.add("https://www.goods-images.example/images/b.png");
        bundle.putStringArrayList("urls", urls);
        // The urls travel in a Bundle extra named bitmap, next to the content text; this screen
        // makes no backend call.
        Intent start = new Intent().putExtra("bitmap", bundle).putExtra("content", "好物推荐");
        ShareUtilsActivity a = Robolectric.buildActivity(ShareUtilsActivity.class, start).setup().get();
        // Idling the main looper runs the screen's pending work before the image list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("好物推荐", text(a, R.id.tv_content));
        click(a.findViewById(R.id.btn_copy));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts exactly the content text on the clipboard.
        assertEquals("好物推荐", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
