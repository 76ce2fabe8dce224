// Stand-in for the MobTech MobVerify SDK's VerifyLog (com.mob.mobverify.log): writes to android.util.Log.
package com.mob.mobverify.log;

import android.util.Log;

public class VerifyLog {
    private static final String TAG = "MobVerify";
    private static final VerifyLog INSTANCE = new VerifyLog();

    public static VerifyLog getInstance() {
        return INSTANCE;
    }

    public void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public void w(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }

    public void w(Throwable t, String format, Object... args) {
        Log.w(TAG, String.format(format, args), t);
    }

    public void w(Throwable t) {
        Log.w(TAG, t);
    }
}
