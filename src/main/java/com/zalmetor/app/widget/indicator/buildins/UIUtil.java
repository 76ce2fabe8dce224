/*
 * Converts a possibly fractional dp value to pixels by display density, rounding to nearest: 3dp
 * at density 1.5 is 4.5, and adding 0.5 gives 5.
 */
package com.zalmetor.app.widget.indicator.buildins;

import android.content.Context;

/**
 * dp to px for the indicator.
 */
public final class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
