/*
 * Shares one Handler bound to the main looper; runOnUiThread runs the task immediately when
 * already on the main thread and otherwise posts it there to run later.
 */
package com.zalmetor.app.utils;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static final Handler get(){
        return handler;
    }

    private UIHandler(){}

    public static boolean isUiThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isUiThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

}
