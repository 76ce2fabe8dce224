/*
 * Writes one 2048-byte file into the app's cache directory and opens ClearCache to check the size
 * it reports. It then confirms and checks that the directory is empty, a success toast was shown
 * and the screen finished.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmetor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {

    @Test
    public void showsTheCacheSizeAndEmptiesIt() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img.tmp"))) {
            // 2048 bytes make the reported size start with the digit 2, which is all the message
            // check relies on.
            out.write(new byte[2048]);
        }
        ClearCache a = Robolectric.buildActivity(ClearCache.class).setup().get();
        String msg = ((TextView) a.findViewById(R.id.msg)).getText().toString();
        assertTrue(msg, msg.startsWith("当前缓存为2") && msg.endsWith("确认要清除缓存吗？"));

        click(a.findViewById(R.id.arg_ok));
        // Zero files means everything in the cache directory is removed, not only the file written
        // here.
        assertEquals(0, cache.listFiles().length);
        assertEquals("清除成功", toast());
        assertTrue(a.isFinishing());
    }
}
