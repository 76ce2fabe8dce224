/*
 * One static helper that shows a short toast on the given context; like any Toast it must be
 * called on a thread with a Looper, normally the main thread.
 */
package com.zalmetor.app.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class T {

    /** A null message (a failed request's missing body) shows an empty toast, as the platform does. */
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_SHORT).show();
    }
}
