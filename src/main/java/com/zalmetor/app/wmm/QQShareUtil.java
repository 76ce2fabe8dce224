/*
 * Both entry points send the same image through an ACTION_SEND intent that names QQ's activity by
 * package and class. If QQ is not installed, startActivity throws ActivityNotFoundException before
 * the listener is reached.
 */
package com.zalmetor.app.wmm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.tencent.tauth.IUiListener;

import java.io.File;

/**
 * Shares a saved image to QQ or QZone. The Tencent SDK is not part of the app here: the file goes
 * to QQ's share screen (QZone posts are made from there too), and the listener hears onComplete
 * once QQ has been opened.
 */
public class QQShareUtil {

    public static void shareImgToQQ(String imagePath, Activity activity, IUiListener listener) {
        share(imagePath, activity, listener);
    }

    public static void shareImgToQQZONE(String imagePath, Activity activity, IUiListener listener) {
        share(imagePath, activity, listener);
    }

    private static void share(String imagePath, Activity activity, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        activity.startActivity(intent);
        // The listener gets the image path right after startActivity returns; nothing reports what
        // the user then did in QQ.
        if (listener != null) {
            listener.onComplete(imagePath);
        }
    }
}
