/*
 * Checks that KfActivity fills its phone view with a service WeChat id that arrives after startup,
 * and that confirming the add-WeChat dialog copies that id to the clipboard before reporting that
 * no WeChat client is installed.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KfActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport();

    @Test
    public void showsTheServiceWeChatIdAndCopiesIt() throws Exception {
        KfActivity activity = Robolectric.buildActivity(KfActivity.class).setup().get();
        final TextView phone = activity.findViewById(R.id.phone);
        // The id is filled in asynchronously, so the test waits for non-empty text before it
        // checks the exact value.
        waitFor(() -> phone.getText().length() > 0);
        assertEquals("zalmetor_kf01", phone.getText().toString());

        click(activity.findViewById(R.id.btn_add_wx));
        // The copy happens only on the dialog's positive button, so the clipboard is read after
        // this click and not after the first one.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("zalmetor_kf01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // No WeChat client is present under Robolectric, so after the copy the activity shows the
        // not-installed toast.
        assertEquals("您还未安装微信客户端", toast());
    }
}
