/*
 * All public entry points funnel into post(boolean, ...), which may add the login token and then
 * hands the request to the shared client. post and postUpload both add the token; post1 is the
 * only entry that skips it.
 */
package com.zalmetor.app.https;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.common.SPUtils;

/**
 * POSTs through one shared loopj AsyncHttpClient, made on first use (on the main thread, where the
 * handlers deliver).
 * The login token: when the params carry no "token" and SPUtils holds one, it is sent as the form
 * param "token", since many calls act on the current user without sending it themselves.
 */
public class HttpUtils {
    /**
     * Created on first use and never replaced, so every request goes through the same client
     * instance.
     */
    private static AsyncHttpClient client;

    private static AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        post(false, url, params, handler);
    }

    /**
     * noToken true: the stored login token is not added (account calls made while signing up or
     * in: register, findPwdByPhone, and post1's callers).
     */
    public static void post(boolean noToken, String url, RequestParams params, ResponseHandlerInterface handler) {
        // The token is added only when params is non-null, does not already hold a "token" (a
        // caller's own token wins), and the stored token is non-empty. With null params the
        // request goes out without a token.
        if (!noToken && params != null && !params.has("token")) {
            String token = SPUtils.getStringData(CaiNiaoApplication.getAppContext(), "token", "");
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
        }
        getClient().post(url, params, handler);
    }

    /** A post without the stored login token (login by phone/oauth, the public hot goods list). */
    public static void post1(String url, RequestParams params, ResponseHandlerInterface handler) {
        post(true, url, params, handler);
    }

    /** A post whose params hold files: loopj sends it as multipart/form-data. */
    public static void postUpload(String url, RequestParams params, ResponseHandlerInterface handler) {
        // Takes the same route as post, token included; nothing here differs for files.
        post(false, url, params, handler);
    }
}
