/*
 * Opens DialogActivity3 without extras and checks that its four platform buttons are hidden. It
 * then checks that confirming, with the messaging app absent under Robolectric, shows the
 * not-installed toast and closes the dialog.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalmetor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivity3Test {

    @Test
    public void thePromptHidesThePlatformButtonsAndOpenWithoutWeChatToasts() {
        DialogActivity3 activity = Robolectric.buildActivity(DialogActivity3.class).setup().get();
        for (int id : new int[]{R.id.img_t, R.id.img_p, R.id.img_d, R.id.img_v}) {
            // isShown is false if the view or any of its parents is not visible, so either case
            // counts as hidden.
            assertFalse(activity.findViewById(id).isShown());
        }
        click(activity.findViewById(R.id.txt_ok));
        assertEquals("抱歉，你还未安装微信客户端！", toast());
        assertTrue(activity.isFinishing());
    }
}
