package com.zalmetor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.my.MyInformationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Signs the user in at the stand-in and keeps the token as the login screens do. */
    public static void logIn(String phone, String pwd) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.app.example/app.php?c=UserAccount&a=loginMobPhone").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("phone=" + phone + "&pwd1=" + pwd + "&pwd2=" + pwd).getBytes(StandardCharsets.UTF_8));
        String token = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("token");
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.saveStringData(app, "token", token);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void plainScreensShowTheirTitleOrExtrasAndGoBack() {
        Class<?>[] plain = {CommissionPhbActivity.class, EleActivity.class, PHBActivity.class, PddActivity.class,
                PinPaiActivity.class, TuanYouActivity.class, ZeroBuyActivity.class, MyInformationActivity.class};
        for (Class<?> type : plain) {
            BaseActivity a = (BaseActivity) Robolectric.buildActivity(type.asSubclass(BaseActivity.class)).setup().get();
            assertTrue(type.getSimpleName(), ((TextView) a.findViewById(R.id.tv_title)).getText().length() > 0);
            a.findViewById(R.id.tv_left).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(a.isFinishing());
        }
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
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.title_child)).getText().toString().contains("儿童保温杯"));
    }

    @Test
    public void tqgListsTheFlashSaleGoods() throws Exception {
        TqgNewActivity a = Robolectric.buildActivity(TqgNewActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("销量1.5万", text(list, 0, R.id.tx5));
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
    public void setShowsTheServiceIcons() throws Exception {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("我的订单", text(list, 0, R.id.service_name));
    }

    @Test
    public void dailyBonusShowsTheUsersSignInsByMonth() throws Exception {
        logIn("13800000001", "123456");
        DailyBonusActivity a = Robolectric.buildActivity(DailyBonusActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("2024年06月", text(list, 0, R.id.tv_header));
        assertEquals("签到+10", text(list, 1, R.id.tv_two));
        assertEquals("2024年05月", text(list, 3, R.id.tv_header));
    }

    @Test
    public void dailyBonusWithoutLoginSaysSo() throws Exception {
        Robolectric.buildActivity(DailyBonusActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }
}
