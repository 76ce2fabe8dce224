package com.zalmetor.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zalmetor.app.common.ACache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.common.SPUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/** Support of the account tests: a real login at the stand-in, clicks and waiting for replies. */
public final class AccountTests {
    private AccountTests() {
    }

    /** Logs in at the stand-in (captcha, then UserAccount/login) and keeps the login as LoginActivity does. */
    public static String login(String phone, String pwd) throws Exception {
        call("https://shop.example/app.php?c=UserExtend&a=verify&device_id=test", null);
        String form = "account=" + phone + "&pwd=" + URLEncoder.encode(pwd, "UTF-8") + "&device_id=test&auth="
                + BackendStandIn.state().captcha("test");
        String token = new JSONObject(call("https://shop.example/app.php?c=UserAccount&a=login", form)).getString("token");
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.saveStringData(context, "token", token);
        SPUtils.saveStringData(context, "phone", phone);
        ACache.get(context).put("token", token);
        return token;
    }

    private static String call(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Pulls the refresh layout up from the end of its list: a load-more. */
    public static void loadMore(SmartRefreshLayout layout, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (the stand-in's reply has been handled), for up to 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("no reply in time");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
