package com.zalmetor.app.activity;

import static com.zalmetor.app.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.zalmetor.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class KfActivityTest {
    private BackendStandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = BackendStandIn.start();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void showsTheServiceWeChatIdAndCopiesIt() throws Exception {
        KfActivity activity = Robolectric.buildActivity(KfActivity.class).setup().get();
        final TextView phone = activity.findViewById(R.id.phone);
        await(() -> phone.getText().length() > 0);
        assertEquals("zalmetor_kf01", phone.getText().toString());

        activity.findViewById(R.id.btn_add_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("zalmetor_kf01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
