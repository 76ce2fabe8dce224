/*
 * Covers two small screens: GaoYongActivity, where tapping the background image leaves the app for
 * the launcher, and MallShowActivity, which finishes on its OK button.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalmetor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaoYongActivityTest {

    @Test
    public void tappingTheImageSendsTheUserHome() throws Exception {
        Intent start = new Intent().putExtra("img", "https://www.goods-images.example/a.png");
        GaoYongActivity activity = Robolectric.buildActivity(GaoYongActivity.class, start).setup().get();
        // Class.forName throws if GaoYongActivity_ViewBinding cannot be loaded, which fails the
        // test before the bound field is checked.
        Class.forName("com.zalmetor.app.activity.GaoYongActivity_ViewBinding");
        // A non-null img_bg shows that setup bound the view field.
        assertNotNull(activity.img_bg);

        click(activity.findViewById(R.id.img_bg));

        Intent next = shadowOf(activity).getNextStartedActivity();
        // ACTION_MAIN with CATEGORY_HOME is the launcher intent, so the tap sends the user to the
        // home screen rather than to another app screen.
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void mallShowClosesOnOk() {
        MallShowActivity activity = Robolectric.buildActivity(MallShowActivity.class).setup().get();
        click(activity.findViewById(R.id.arg_ok));
        assertTrue(activity.isFinishing());
    }
}
