/*
 * Streams the URL's body into a file, then asks the media scanner to index the file, and returns
 * it. Any network or file error propagates to the caller as an exception.
 */
package com.zalmetor.app.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image into the app's pictures folder (dir is a sub-folder, "" for none). Runs on
 * the caller's thread, so callers use a background thread.
 */
public class SavePhoto {

    public static File downloadLyWithName(String url, String fileName, String dir, Context context) throws Exception {
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), dir);
        folder.mkdirs();
        // A file already present under this name is overwritten by the FileOutputStream below.
        File file = new File(folder, fileName);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // For an HTTP error status getInputStream throws here, before the output file is opened.
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        // The scan request is sent only once the file is complete and closed.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
