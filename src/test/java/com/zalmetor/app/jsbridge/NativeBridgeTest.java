/*
 * Opens JsWebViewActivity on an activity URL and calls its DSBridge native methods directly from
 * Java through DWebView.call, as page script would. Synchronous calls return their answer
 * directly. Asynchronous calls are given the callback name "cb", and their answer is read as the
 * last JavaScript the shadow WebView evaluated after the main looper runs. Each method's side
 * effect is checked through the next started activity, the title view, stored preferences, the
 * app's pictures directory, or KdCharge.lastService.
 */
package com.zalmetor.app.jsbridge;

import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.kd.charge.entrance.KdCharge;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.DouActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.MallGoodsDetailsActivity;
import com.zalmetor.app.activity.SetActivity;
import com.zalmetor.app.activity.WebViewActivity3;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.login.v2.WelActivity;
import com.zalmetor.app.my.MyInformationActivity;
import com.zalmetor.app.my.MyShareUrlActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import wendu.dsbridge.DWebView;

/** A page in JsWebViewActivity calling the app through DSBridge. */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {
    @Rule
    public final TestSupport standIn = new TestSupport();
    private JsWebViewActivity activity;
    private DWebView web;

    @Before
    public void setUp() {
        // Each test gets a fresh activity, so started activities and the title do not carry over
        // between tests.
        activity = Robolectric.buildActivity(JsWebViewActivity.class,
                new Intent().putExtra("title", "活动").putExtra("url", "https://www.shop.example/wap.php/Act/index")).setup().get();
        web = activity.findViewById(R.id.web_view);
    }

    /** An asynchronous call: its answer reaches the page's callback on the main thread. */
    private String callAsync(String method, String arg) {
        // Passing a callback name makes the call asynchronous; the native side answers by
        // evaluating the callback in the page.
        web.call(method, arg, "cb");
        // Idling the main looper lets the posted answer run before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The result is the whole script, for example "cb(true)", or "cb()" when the method
        // returns nothing.
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private String next() {
        // Throws a NullPointerException when nothing was started, which fails the test at that
        // point.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void syncCallsAnswerTokenNameAndClipboard() {
        // With no stored token, "token" answers an empty string and also starts WelActivity so the
        // user can sign in.
        assertEquals("", web.call("token", "{}", null));
        assertEquals(WelActivity.class.getName(), next());
        SPUtils.saveStringData(activity, "token", "t0k3n");
        // After a token is saved, the same call returns it unchanged.
        assertEquals("t0k3n", web.call("token", "{}", null));

        assertEquals("优选商城", web.call("appName", "{}", null));
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", "复制的口令"));
        // getClipboard returns the text of the primary clip set on the line before.
        assertEquals("复制的口令", web.call("getClipboard", "{}", null));
    }

    @Test
    public void asyncCallsChangeTheTitleOpenScreensAndSaveImages() throws Exception {
        // changeTitle answers with an empty callback and writes the new title into the activity's
        // tvTitle.
        assertEquals("cb()", callAsync("changeTitle", "{\"title\":\"新标题\"}"));
        assertEquals("新标题", activity.tvTitle.getText().toString());

        assertEquals("cb(true)", callAsync("openSet", "{}"));
        assertEquals(SetActivity.class.getName(), next());
        callAsync("openMyInfo", "{}");
        assertEquals(MyInformationActivity.class.getName(), next());

        // saveImg answers true at once while the download continues afterwards, so the test waits
        // for a file in the app's external pictures directory and then checks it was saved with a
        // .jpg name.
        assertEquals("cb(true)", callAsync("saveImg", "{\"urls\":[\"https://www.goods-images.example/images/poster1.png\"]}"));
        File pictures = activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        waitFor(() -> pictures.list().length > 0);
        assertTrue(pictures.listFiles()[0].getName().endsWith(".jpg"));
    }

    @Test
    public void jumpOpensWhatThePageSays() {
        // A "link" jump opens WebViewActivity3 with the page's url.
        assertEquals("cb()", callAsync("jump", "{\"type\":\"link\",\"url\":\"https://www.shop.example/h5/a\",\"title\":\"活动页\"}"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity3.class.getName(), link.getComponent().getClassName());
        assertEquals("https://www.shop.example/h5/a", link.getStringExtra("url"));

        callAsync("jump", "{\"type\":\"mall_good\",\"goods_id\":\"101\"}");
        Intent good = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallGoodsDetailsActivity.class.getName(), good.getComponent().getClassName());
        assertEquals("101", good.getStringExtra("goods_id"));

        callAsync("jump", "{\"type\":\"invitation\"}");
        assertEquals(MyShareUrlActivity.class.getName(), next());

        // With an empty type the jump routes by id: "7" opens BaoYouActivity with type "1", "27"
        // opens DouActivity with id "0", and "32" hands the KdCharge service the saved phone as
        // platformCode.
        callAsync("jump", "{\"type\":\"\",\"id\":\"7\"}");
        Intent baoYou = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaoYouActivity.class.getName(), baoYou.getComponent().getClassName());
        assertEquals("1", baoYou.getStringExtra("type"));

        callAsync("jump", "{\"type\":\"\",\"id\":\"27\"}");
        Intent dou = shadowOf(activity).getNextStartedActivity();
        assertEquals(DouActivity.class.getName(), dou.getComponent().getClassName());
        assertEquals("0", dou.getStringExtra("id"));

        // The phone must be saved before jump 32, since the platformCode checked below is that
        // stored phone.
        SPUtils.saveStringData(activity, "phone", "13800000001");
        callAsync("jump", "{\"type\":\"\",\"id\":\"32\"}");
        assertEquals("13800000001", KdCharge.lastService.get("platformCode"));
    }
}
