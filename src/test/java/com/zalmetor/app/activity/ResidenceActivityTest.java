/*
 * Fills in the personal merchant form (ResidenceActivity) and the company form
 * (QyResidenceActivity). Each photo slot is filled through the album dialog by pickPhoto, the text
 * fields are typed, and the form is sent to BackendStandIn. Permissions are granted before every
 * test so the photo flow can run. A stored company application makes the same user's second submit
 * fail. An empty form is stopped locally, before any request or loading dialog.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.type;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The merchant application: photos picked from the album, a multipart upload the stand-in accepts. */
@RunWith(RobolectricTestRunner.class)
public class ResidenceActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");

    @Before
    public void start() {
        // Storage and camera permissions are granted up front so that any permission check made by
        // the photo flow passes under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void anApplicationWithItsPhotosIsAccepted() throws Exception {
        // A file in the public pictures directory gives the album grid an item at position 0 for
        // pickPhoto to choose. Only the few bytes written here go into that file.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, "id_card.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        final ResidenceActivity activity = Robolectric.buildActivity(ResidenceActivity.class).setup().get();
        // Each grid is a separate photo slot, and each needs its own pick before the form can be
        // sent.
        pickPhoto(activity, R.id.grid_view);
        pickPhoto(activity, R.id.grid_view2);
        type(activity, R.id.et_phone, "13800000001");
        type(activity, R.id.et_name, "王小明");
        type(activity, R.id.et_id, "110101199001011234");

        click(activity.findViewById(R.id.btn_ok));
        // The success toast is read only after the screen finishes, so it is the submit's reply
        // and not an earlier toast.
        waitFor(activity::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
    }

    @Test
    public void aCompanyApplicationIsStored() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, "licence.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        QyResidenceActivity activity = Robolectric.buildActivity(QyResidenceActivity.class).setup().get();
        pickPhoto(activity, R.id.grid_view);
        pickPhoto(activity, R.id.grid_view2);
        pickPhoto(activity, R.id.grid_view3);
        type(activity, R.id.et_phone, "13800000001");
        type(activity, R.id.et_qy_name, "示例科技有限公司");
        type(activity, R.id.et_qy_code, "91110000MA01ABCD2X");
        type(activity, R.id.et_name, "王小明");
        type(activity, R.id.et_id, "110101199001011234");

        click(activity.findViewById(R.id.btn_ok));
        waitFor(activity::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        // the stand-in keeps it: the same user's second application is refused
        click(activity.findViewById(R.id.btn_ok));
        waitFor(() -> "您已提交过入驻申请，请耐心等待审核".equals(toast()));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeSending() {
        ResidenceActivity activity = Robolectric.buildActivity(ResidenceActivity.class).setup().get();
        // The phone field is the first one checked. Its toast shows during the click itself, so no
        // waitFor is needed.
        click(activity.findViewById(R.id.btn_ok));
        assertEquals("请输入联系方式", toast());
        assertNull(ShadowDialog.getLatestDialog()); // no request: its loading dialog never showed
        assertFalse(activity.isFinishing());
    }

    /**
     * Clicks cell 0 of a photo grid, using a null view, position 0 and id 0. It idles the looper
     * so the chooser dialog shows, taps btn_album, and then picks item 0 in whichever dialog is
     * latest at that point. This needs a picture to exist in the album first, and the second idle
     * delivers the pick back to the grid.
     */
    private static void pickPhoto(Activity activity, int grid) {
        GridView cells = activity.findViewById(grid);
        cells.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        GridView album = ShadowDialog.getLatestDialog().findViewById(R.id.image_gridview);
        album.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
