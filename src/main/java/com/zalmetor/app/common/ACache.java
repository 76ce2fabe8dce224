/*
 * Instances are shared per cache directory through a synchronized factory, so callers whose
 * Context has the same cache dir get the same object. put writes a value's UTF-8 bytes to a file
 * named after the key's hash, replacing any earlier content, and getAsString reads that file back
 * whole. I/O errors are printed and swallowed: put then writes nothing new, and getAsString
 * returns null.
 */
package com.zalmetor.app.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * File-backed key/value cache in the app's cache dir, one file per key.
 * It holds the login token under "token" (read by several screens), beside "group_id" and "accout"
 * (no password is kept). The login screens (LoginActivity, Register2Activity, FastRegisterActivity,
 * BindPhoneActivity) put the token here and in SPUtils "token"; logOffActivity clears both.
 */
public class ACache {
    /**
     * Keyed by the directory's absolute path and guarded only by the synchronized get.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        // The file name is the decimal hashCode, so a key hashing to -123 is stored in a file
        // named "-123".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // Repeated before every write because the directory may be gone after construction, since
        // the system can clear the cache dir, and FileOutputStream cannot create missing parents.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value put under key, or null when there is none. */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            // The buffer is sized from the file length. The loop keeps reading because read may
            // return fewer bytes than asked, and it stops early at end of stream, so only the n
            // bytes actually read are decoded.
            byte[] bytes = new byte[(int) f.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(bytes, 0, n, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
