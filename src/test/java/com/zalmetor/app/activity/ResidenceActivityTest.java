package com.zalmetor.app.activity;

import static com.zalmetor.app.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.zalmetor.app.R;
import com.zalmetor.app.StandInSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.BackendStandIn;

/** The merchant application: photos picked from the album, a multipart upload the stand-in accepts. */
@RunWith(RobolectricTestRunner.class)
public class ResidenceActivityTest {
    private BackendStandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = BackendStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        StandInSession.signIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void anApplicationWithItsPhotosIsAccepted() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, "id_card.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        final ResidenceActivity activity = Robolectric.buildActivity(ResidenceActivity.class).setup().get();
        pickPhoto(activity, R.id.grid_view);
        pickPhoto(activity, R.id.grid_view2);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) activity.findViewById(R.id.et_id)).setText("110101199001011234");

        activity.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(activity::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeSending() {
        ResidenceActivity activity = Robolectric.buildActivity(ResidenceActivity.class).setup().get();
        activity.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no request: its loading dialog never showed
        assertFalse(activity.isFinishing());
    }

    private static void pickPhoto(Activity activity, int grid) {
        GridView cells = activity.findViewById(grid);
        cells.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView album = ShadowDialog.getLatestDialog().findViewById(R.id.image_gridview);
        album.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
