/*
 * Returns ANDROID_ID when the system has one; otherwise it falls back to a 32-hex-character id
 * kept in the private preferences file "device" under "device_id".
 */
package com.zalmetor.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device helpers.
 */
public class SystemUtils {

    /**
     * The device's ANDROID_ID. A device without one gets a random id made once and kept in the
     * app's preferences, so the same device always gives the same id.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            // A UUID's 36 characters minus its four dashes leave 32.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background, but the same SharedPreferences instance returns the
            // new value at once.
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
