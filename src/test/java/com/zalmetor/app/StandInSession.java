package com.zalmetor.app;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.SPUtils;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/** For tests against the backend stand-in: waiting for a reply, and a signed-in user. */
public final class StandInSession {
    private StandInSession() {
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for the stand-in's reply", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Logs the seed user 13800000001 in at the stand-in (captcha and all) and stores the token as the login screen does. */
    public static String signIn(Context context) throws Exception {
        String app = "https://www.shop.example/app.php?c=";
        call(app + "UserExtend&a=verify&device_id=test", null);
        String form = "account=13800000001&pwd=123456&device_id=test&auth=" + BackendStandIn.state().captcha("test");
        JsonObject reply = JsonParser.parseString(call(app + "UserAccount&a=login", form)).getAsJsonObject();
        String token = reply.get("token").getAsString();
        SPUtils.saveStringData(context, "token", token);
        ACache.get(context).put("token", token);
        return token;
    }

    private static String call(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
