// Stand-in for the MobTech MobTools DeviceHelper (com.mob.tools.utils): system services from the
// context it was made with, null where there is none.
package com.mob.tools.utils;

import android.content.Context;

public class DeviceHelper {
    private static DeviceHelper instance;
    private final Context context;

    private DeviceHelper(Context context) {
        this.context = context;
    }

    public static synchronized DeviceHelper getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new DeviceHelper(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public Object getSystemServiceSafe(String name) {
        try {
            return context == null ? null : context.getSystemService(name);
        } catch (Throwable t) {
            return null;
        }
    }
}
