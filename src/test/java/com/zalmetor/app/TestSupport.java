/*
 * Gives each Robolectric test a running BackendStandIn and a way to finish with no request left in
 * flight. before starts it and can log in, and after runs the main looper until loopj's worker
 * pool is idle before stopping it. Beside this, login and call reach BackendStandIn over
 * HttpURLConnection. waitFor and click drive the main looper, where replies and posted work run.
 * The remaining helpers send gestures or read views.
 */
package com.zalmetor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

import standin.BackendStandIn;

/**
 * The tests' support. As a @Rule it runs the backend stand-in for each test (signed in as the given phone and
 * password, if any); its static helpers log in, wait for replies, click, type and read screens.
 */
public final class TestSupport extends ExternalResource {
    /**
     * Either empty, or a phone then a password; a single element makes before fail on user[1].
     */
    private final String[] user;
    private BackendStandIn standIn;

    public TestSupport(String... phoneAndPwd) {
        user = phoneAndPwd;
    }

    @Override
    protected void before() throws Throwable {
        standIn = BackendStandIn.start();
        if (user.length > 0) {
            login(user[0], user[1]);
        }
    }

    /** Lets the app's requests still on their way end and be handled in this test, not in a later one. */
    @Override
    protected void after() {
        try {
            // HttpUtils keeps its loopj client in a private static field named client, which is
            // read reflectively to reach the client's thread pool.
            Field field = HttpUtils.class.getDeclaredField("client");
            field.setAccessible(true);
            AsyncHttpClient client = (AsyncHttpClient) field.get(null);
            ThreadPoolExecutor pool = client == null ? null : (ThreadPoolExecutor) client.getThreadPool();
            long end = System.currentTimeMillis() + 20000;
            // A do-while, so the main looper runs at least once even when there is no client or
            // pool; the loop ends once no worker is active or after 20 s.
            do {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            } while (pool != null && pool.getActiveCount() > 0 && System.currentTimeMillis() < end);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            standIn.stop();
        }
    }

    /** Logs in at the stand-in (captcha, then UserAccount/login) and keeps the login as LoginActivity does. */
    public static String login(String phone, String pwd) throws Exception {
        // The verify request comes before the captcha for device test is read, and that captcha is
        // then sent as auth in the form.
        call("UserExtend&a=verify&device_id=test", null);
        // Only the password is URL-encoded; the phone goes in as given.
        String form = "account=" + phone + "&pwd=" + URLEncoder.encode(pwd, "UTF-8") + "&device_id=test&auth="
                + BackendStandIn.state().captcha("test");
        String token = new JSONObject(call("UserAccount&a=login", form)).getString("token");
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.saveStringData(context, "token", token);
        SPUtils.saveStringData(context, "phone", phone);
        ACache.get(context).put("token", token);
        return token;
    }

    /**
     * With a null form this is a GET, while setDoOutput(true) makes it a POST with the form as its
     * body; the whole response is read as UTF-8, and an error status makes getInputStream throw.
     */
    private static String call(String action, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.shop.example/app.php?c=" + action).openConnection();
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

    /**
     * Runs the main looper (loopj replies arrive there) until value gives neither null nor false, for at most 20 s;
     * returns what it gave.
     */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // The sleep sits in the update clause, so the first check runs at once and each later
        // round waits 10 ms.
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
            T v = value.get();
            // Any non-null value other than Boolean.FALSE ends the wait, so a supplier can return
            // a Boolean or the awaited object itself.
            if (v != null && !Boolean.FALSE.equals(v)) {
                // One more run lets work posted by the same reply finish before the caller reads
                // the screen.
                ShadowLooper.idleMainLooper();
                return v;
            }
            // After 20 s this fails the test with the message "timed out" instead of looping on.
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** Clicks and runs the main looper (ButterKnife's debouncer re-enables clicks in a posted Runnable). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events; the id must name an EditText, or the cast
     * throws.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Drags the refresh layout up from the end of its list: a load-more (the moves keep it from tapping a row). */
    public static void loadMore(View refresh) {
        View content = ((ViewGroup) refresh).getChildAt(0);
        if (content instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) content;
            // Scrolls to the last row and lays it out, so the upward drag starts at the end of the
            // list.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        // After the down at y 1000 come nine moves from 900 up to 100 in 100 px steps, at times
        // t+100 to t+900, and then the up at t+1000: a 900 px drag upward.
        for (int y = 900; y >= 100; y -= 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** The row view at the adapter position, after laying the list out on a phone-sized area. */
    public static View row(RecyclerView list, int position) {
        // Exact 1080 by 1920 specs let the list create holders without being attached; a position
        // outside the laid-out rows gives a null holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A row's text, without the blanks that make room for its label icon. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    /** The text the screen shows, as it is. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
