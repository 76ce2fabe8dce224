/*
 * Opens the home screen, taps grid entries by their visible names and checks where each one lands.
 * The destinations are a web page or screen with extras, another app launched with a link copied,
 * a deep link, the daily-feed fragment, the merchant dialogs and the red-packet result. next
 * consumes started intents one at a time, so each check gets exactly the intent its tap produced.
 * waitFor is used wherever the result comes after a reply. Apps count as installed only after
 * install registers their launcher activity with Robolectric's package manager.
 */
package com.zalmetor.app.utils;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.login;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.MainActivity;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.JdActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.QdActivity;
import com.zalmetor.app.activity.ResidenceActivity;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.fragments.DailyExplosionsFragment;
import com.zalmetor.app.https.HttpUtils;

import cz.msebera.android.httpclient.Header;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Taps on the home grid, each entry a HomeGridBean that RouterUtils routes. */
@RunWith(RobolectricTestRunner.class)
public class RouterUtilsTest {
    @Rule
    public final TestSupport standIn = new TestSupport();
    /**
     * Set by openHome, which every test calls before tap.
     */
    private MainActivity activity;
    private RecyclerView grid;

    /**
     * The grid is ready once all 18 entries are bound.
     */
    private void openHome() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.home_recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 18);
    }

    /** Taps the home entry named so. */
    private void tap(String name) {
        // Walks the positions in order and clicks the first row whose service_name text equals
        // name. If none matches, the AssertionError names the missing entry.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(i);
            if (name.equals(((TextView) row.itemView.findViewById(R.id.service_name)).getText().toString())) {
                click(row.itemView);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** Makes the package's launcher activity known, as if the app were installed. */
    private void install(String pkg, String launcher) {
        // The package manager now answers queries for exactly this MAIN/LAUNCHER intent, scoped to
        // pkg, with launcher as the activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = launcher;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, info);
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so successive calls give
        // successive starts, and null once nothing is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void webPageAndPlainScreenOpenWithTheirExtras() throws Exception {
        openHome();
        tap("达人说");
        Intent web = next();
        assertEquals(JsWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("达人说", web.getStringExtra("title"));
        assertEquals("https://www.mall.example/Public/h5app/#/daren", web.getStringExtra("url"));

        tap("京东");
        assertEquals(JdActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void appLaunchCopiesTheLinkOrSaysTheAppIsMissing() throws Exception {
        openHome();
        // Before install, the tap only shows the missing-app toast and starts nothing.
        tap("淘宝");
        assertEquals("未安装淘宝客户端", toast());
        assertEquals(null, next());

        // Once the launcher is known, the tap starts that package and leaves the entry's link on
        // the clipboard.
        install("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
        tap("淘宝");
        assertEquals("com.taobao.taobao", next().getComponent().getPackageName());
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://s.click.taobao.com/t?e=home", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void miniProgramOpensWeChatsLinkOrSaysWeChatIsMissing() throws Exception {
        openHome();
        tap("小程序");
        assertEquals("未安装微信客户端", toast());
        assertEquals(null, next());

        // With the launcher known, the tap starts an ACTION_VIEW intent whose data is the entry's
        // link, with its path URL-encoded.
        install("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        tap("小程序");
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("weixin://dl/business/?appid=wx5a3c8e1f2b4d6a70&path=pages%2Fgoods%2Fdetail%3Fid%3D101", link.getDataString());
    }

    @Test
    public void busEventBringsTheDailyFeed() throws Exception {
        openHome();
        tap("每日爆款");
        Fragment shown = null;
        // Keeps the last fragment in fl_content that is not hidden, which must be the daily feed.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                shown = f;
            }
        }
        assertTrue(shown instanceof DailyExplosionsFragment);
    }

    @Test
    public void merchantDialogChecksAndOpensTheApplication() throws Exception {
        login("13800000001", "123456");
        openHome();
        tap("商家入驻");
        // The merchant-type choice is a dialog. The screen its positive button starts is awaited
        // rather than read at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请选择商家类型！", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals(ResidenceActivity.class.getName(), waitFor(this::next).getComponent().getClassName());
    }

    @Test
    public void redPacketOpensItsResultOnceAndThenSaysItWasTaken() throws Exception {
        login("13800000001", "123456");
        openHome();
        tap("新年红包");
        Intent qd = waitFor(this::next);
        assertEquals(QdActivity.class.getName(), qd.getComponent().getClassName());
        assertEquals("8.88", qd.getStringExtra("money"));
        assertEquals("新年红包已存至余额~", qd.getStringExtra("mess"));
        // The first claim is stored in shared preferences under hongbao as 1. The second tap still
        // opens the result screen, now with the already-claimed message.
        assertEquals(1, SPUtils.getIntData(activity, "hongbao", 0));

        tap("新年红包");
        assertEquals("您已领取过新年红包", waitFor(this::next).getStringExtra("mess"));
    }

    @Test
    public void applicationUnderReviewOffersToCopyTheMessage() throws Exception {
        login("13800000001", "123456");
        // A three-byte temp file serves as both identity-card images, since the upload only needs
        // a file.
        File photo = File.createTempFile("idcard", ".png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        RequestParams params = new RequestParams();
        params.put("mobile", "13800000001");
        params.put("is_company", "2");
        params.put("seller_name", "王小明");
        params.put("seller_code", "110101199001011234");
        params.put("id_card_front", photo);
        params.put("id_card_backend", photo);
        // A one-slot array lets the callbacks, which run later, hand the reply to the test.
        // Failure stores a marker so waitFor ends either way and the assertion prints what came
        // back.
        String[] reply = new String[1];
        HttpUtils.postUpload("https://www.shop.example/app.php?c=StoreReview&a=check", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                reply[0] = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                reply[0] = "failed";
            }
        });
        waitFor(() -> reply[0] != null);
        // The reply must carry code 0 before the home screen opens, so the merchant entry then
        // finds an application on record.
        assertTrue(reply[0], reply[0].contains("\"code\":0"));

        openHome();
        tap("商家入驻");
        Dialog choice = ShadowDialog.getLatestDialog();
        // The negative choice leads to a second dialog, which is caught by waiting until the
        // latest dialog is no longer choice.
        choice.findViewById(R.id.dialog_negative).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != choice);
        Dialog review = ShadowDialog.getLatestDialog();
        String msg = ((TextView) review.findViewById(R.id.dialog_message)).getText().toString();
        assertTrue(msg.startsWith("您的入驻申请正在审核中"));
        // The positive button copies the whole review message to the clipboard and confirms with a
        // toast.
        review.findViewById(R.id.dialog_positive).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(msg, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
    }
}
