/*
 * Runs as a test so the app can be started and inspected inside the JVM. After opening the chosen
 * activity, it runs the main looper for two seconds of wall time. It then walks the decor view for
 * the texts it shows and renders the view into a bitmap. Native graphics mode is what makes that
 * drawing produce real pixels in the PNG.
 */
package com.zalmetor.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;

/**
 * The start: starts the backend stand-in, opens MainActivity (or the activity named by
 * -Dstart.activity) under Robolectric, lets its first replies arrive, prints the texts it shows and
 * saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startsTheApp() throws Exception {
        // Defaults to MainActivity; a class name that cannot be found throws
        // ClassNotFoundException before BackendStandIn starts.
        String name = System.getProperty("start.activity", MainActivity.class.getName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        BackendStandIn standIn = BackendStandIn.start();
        try {
            start(name, type);
        } finally {
            // Stopped even when start throws.
            standIn.stop();
        }
    }

    private void start(String name, Class<? extends Activity> type) throws Exception {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // About 200 rounds of running the main looper and sleeping 10 ms, which gives replies from
        // network threads time to be posted and handled.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();

        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen of " + name + ": " + texts);

        // A decor view that has not been laid out has size 0; 1080 by 1920 is used then, so
        // createBitmap gets positive sizes.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named after the activity's simple name, so runs for the same activity overwrite one
        // file.
        File png = new File("target", type.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is hidden itself or through an ancestor, or is not attached, is skipped
        // together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
