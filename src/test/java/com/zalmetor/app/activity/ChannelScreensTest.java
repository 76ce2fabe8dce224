/*
 * Checks the simpler channel screens one at a time against the backend that TestSupport sets up.
 * Each screen is built with Robolectric and made to load, then its rows or fields are compared
 * with the seeded goods, sign-ins or extras. Several tests also follow a tapped row into the
 * Intent it starts. Where a test needs a missing field, it edits the seed in place before the
 * screen is built. Where the data belongs to a user, login is called first.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.login;
import static com.zalmetor.app.TestSupport.row;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.my.MyInformationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {
    @Rule
    public final TestSupport standIn = new TestSupport();

    /**
     * Reads a row's text through its view holder, which is null for a position not yet laid out,
     * so callers first wait for the adapter to have rows.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void plainScreensShowTheirTitleOrExtrasAndGoBack() {
        // These screens need no extras: each must show a non-empty title and finish when tv_left
        // is tapped.
        Class<?>[] plain = {CommissionPhbActivity.class, EleActivity.class, PHBActivity.class,
                PinPaiActivity.class, TuanYouActivity.class, MyInformationActivity.class};
        for (Class<?> type : plain) {
            // asSubclass fails at once if a listed class is not a BaseActivity.
            BaseActivity a = (BaseActivity) Robolectric.buildActivity(type.asSubclass(BaseActivity.class)).setup().get();
            assertTrue(type.getSimpleName(), ((TextView) a.findViewById(R.id.tv_title)).getText().length() > 0);
            click(a.findViewById(R.id.tv_left));
            assertTrue(a.isFinishing());
        }
        // DouActivity and QdActivity only echo their extras. For example, id "0" becomes the
        // category line, and money "8.88" is shown with a ¥ prefix.
        DouActivity dou = Robolectric.buildActivity(DouActivity.class, new Intent().putExtra("id", "0")).setup().get();
        assertEquals("分类：0", ((TextView) dou.findViewById(R.id.tv_content)).getText().toString());
        QdActivity qd = Robolectric.buildActivity(QdActivity.class, new Intent().putExtra("money", "8.88").putExtra("mess", "新年红包已存至余额~")).setup().get();
        assertEquals("¥8.88", ((TextView) qd.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("新年红包已存至余额~", ((TextView) qd.findViewById(R.id.tv_mess)).getText().toString());
    }

    @Test
    public void baoYouListsTheGoodsOfItsType() throws Exception {
        BaoYouActivity a = Robolectric.buildActivity(BaoYouActivity.class, new Intent().putExtra("type", "1")).setup().get();
        ListView list = a.findViewById(R.id.lv_goods);
        // Waiting for any row, then asserting exactly two, checks that the whole type-1 list
        // arrives together rather than row by row.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.title_child)).getText().toString().contains("儿童保温杯"));

        // Position and id are both 1, the second row; its goods id and bean must travel in the
        // started Intent.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PromotionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("52003", next.getStringExtra("num_iid"));
        assertEquals("儿童保温杯", ((HaoDanBean) next.getSerializableExtra("bean")).itemtitle);
        PromotionDetailsActivity detail = Robolectric.buildActivity(PromotionDetailsActivity.class, next).setup().get();
        // tv_volume filling in marks the detail's own load as done, so only then is the price
        // read.
        waitFor(() -> TestSupport.text(detail, R.id.tv_volume).length() > 0);
        assertEquals("¥29.00", TestSupport.text(detail, R.id.tv_price));
    }

    @Test
    public void tqgListsTheFlashSaleGoods() throws Exception {
        TqgNewActivity a = Robolectric.buildActivity(TqgNewActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("销量1.5万", text(list, 0, R.id.tx5));

        // Row 2 is the last of the three; its id must appear both as num_iid and inside the bean.
        click(row(list, 2));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("52004", next.getStringExtra("num_iid"));
        assertEquals("52004", ((HaoDanBean) next.getSerializableExtra("bean")).itemid);
    }

    @Test
    public void tqgShowsNoSalesForGoodsThatCameWithout() throws Exception {
        // Removing itemsale from the first seeded goods before the screen loads leaves row 0 with
        // an empty sales field rather than a failure, while row 1 keeps its figure.
        BackendStandIn.state().seed.getAsJsonObject("home").getAsJsonArray("haodan").get(0).getAsJsonObject().remove("itemsale");
        TqgNewActivity a = Robolectric.buildActivity(TqgNewActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("", text(list, 0, R.id.tx5));
        assertEquals("销量8920", text(list, 1, R.id.tx5));
    }

    @Test
    public void jdListsJdGoods() throws Exception {
        JdActivity a = Robolectric.buildActivity(JdActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("¥49.90", text(list, 0, R.id.tx2));
    }

    @Test
    public void pddListsPinduoduoGoods() throws Exception {
        PddActivity a = Robolectric.buildActivity(PddActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        // trim makes the comparison ignore whitespace the row puts around the title. The price
        // here carries no ¥ prefix, unlike the Jd rows.
        assertEquals("原木抽纸 24包", text(list, 0, R.id.title_child).trim());
        assertEquals("29.90", text(list, 0, R.id.tx2));
    }

    @Test
    public void zeroBuyListsTheGoodsTheSubsidyMakesFree() throws Exception {
        ZeroBuyActivity a = Robolectric.buildActivity(ZeroBuyActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("纯棉宽松短袖T恤", text(list, 0, R.id.title_child));
        // A zero-buy row shows ¥0.00 as the price, with the amount covered shown separately as the
        // subsidy in tx4.
        assertEquals("¥0.00", text(list, 0, R.id.tx2));
        assertEquals("补贴¥29.00", text(list, 0, R.id.tx4));
    }

    @Test
    public void setShowsTheServiceIcons() throws Exception {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("我的订单", text(list, 0, R.id.service_name));
    }

    @Test
    public void dailyBonusShowsTheUsersSignInsByMonth() throws Exception {
        // Sign-ins belong to a user, so one is logged in before the screen asks for them.
        login("13800000001", "123456");
        DailyBonusActivity a = Robolectric.buildActivity(DailyBonusActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Five rows mix month headers with entries. Headers sit at rows 0 and 3, so the first
        // month listed has two sign-ins (rows 1 and 2) and the second has one (row 4).
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("2024年06月", text(list, 0, R.id.tv_header));
        assertEquals("签到+10", text(list, 1, R.id.tv_two));
        assertEquals("2024年05月", text(list, 3, R.id.tv_header));
    }

    @Test
    public void dailyBonusWithoutLoginSaysSo() throws Exception {
        // No user is logged in here, so the request is refused; waitFor hands back the first toast
        // text once one is shown.
        Robolectric.buildActivity(DailyBonusActivity.class).setup();
        assertEquals("用户不存在", waitFor(TestSupport::toast));
    }
}
