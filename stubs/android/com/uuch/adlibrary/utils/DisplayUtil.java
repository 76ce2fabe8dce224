// Stands in for the AdDialog library's (com.uuch.adlibrary) DisplayUtil: dp to pixels at the
// screen's density, rounded to the nearest pixel.
package com.uuch.adlibrary.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
