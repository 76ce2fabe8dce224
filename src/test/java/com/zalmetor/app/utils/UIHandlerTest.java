/*
 * Checks UIHandler.runOnUiThread: on the main thread it runs the task at once, and from another
 * thread it only posts it to the main looper.
 */
package com.zalmetor.app.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UIHandlerTest {

    @Test
    public void runsAtOnceOnTheMainThreadAndPostsFromOthers() throws Exception {
        List<String> ran = new ArrayList<>();
        UIHandler.runOnUiThread(() -> ran.add("main"));
        assertEquals(1, ran.size());

        Thread other = new Thread(() -> UIHandler.runOnUiThread(() -> ran.add(String.valueOf(UIHandler.isUiThread()))));
        other.start();
        other.join();
        // After join the task still has not run. Idling the main looper runs it, and there
        // isUiThread reports true.
        assertEquals(1, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[main, true]", ran.toString());
    }
}
