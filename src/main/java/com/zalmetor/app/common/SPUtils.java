/*
 * Every call reopens the same private preferences file by name and reads or writes one typed
 * value. Writes use apply, so the new value is visible in memory at once and reaches disk in the
 * background.
 */
package com.zalmetor.app.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper, one preferences file for the whole app.
 * Keys in use: "token", "uid", "phone", "is" ("1" = logged in), "name", "inviteCode", "agent_id",
 * "inv_code", "share_url_vip", "share_url_register", "share_zd", "search_name", "has_parent" (boolean),
 * "rate" and "hongbao" (int). HttpUtils sends the "token" kept here with every request that lacks one.
 */
public class SPUtils {
    /**
     * Renaming this file would leave every stored value behind, the login token included.
     */
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringData(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent; reading a key that was stored as another type
     * throws ClassCastException.
     */
    public static int getIntData(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
