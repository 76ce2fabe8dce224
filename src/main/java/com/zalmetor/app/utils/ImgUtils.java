/*
 * Writes a bitmap as a full-quality JPEG named by the current millisecond time, then broadcasts a
 * media-scan request for it; saveImageToGallery turns the path-returning variant into a boolean.
 */
package com.zalmetor.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves bitmaps as JPEG files in the app's pictures folder and tells the media scanner.
 */
public class ImgUtils {

    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        return !"".equals(saveImageToGallery2(context, bmp));
    }

    /**
     * Returns the saved file's path, or "" when the bitmap could not be written.
     */
    public static String saveImageToGallery2(Context context, Bitmap bmp) {
        if (bmp == null) {
            return "";
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir gives null when shared storage is unavailable, so the app's
            // internal files folder is used instead.
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // compress reports false when it could not encode; the stream is still flushed and
            // closed before that result is checked.
            boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (!ok) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // The scan request is sent only after a successful write.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
