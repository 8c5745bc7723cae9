/*
 * Drives the ID-card and face camera screens by calling their capture callbacks directly, then
 * checks what each screen returns. The two success tests open a camera the way the daily-tenant
 * form does. Each takes the intent the form started, shows that camera and hands it a picture
 * sized to its preview. It then waits for the screen to finish and measures the returned picture
 * against the frame on screen. The third test covers the failure paths: an undecodable file leaves
 * the card camera open, and a refused permission closes the face camera. setUp logs in and grants
 * the camera permission before every test.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.AddDalyRentalActivity;
import com.lorlemex.rentalhouse.view.activity.FaceCameraActivity;
import com.lorlemex.rentalhouse.view.activity.IdCardCameraActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * ID-card and face cameras. Robolectric has no camera: the pictures are handed to what the
 * capture callbacks call (onPictureSaved with the written JPEG, onPictureReady with the bitmap).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    @Before
    public void setUp() {
        login("13800000001");
        // Granted up front, so the camera screens pass their permission check and reach the
        // capture callbacks; the denied case is fed in by hand in the last test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The daily-tenant form in add mode, as the resident list opens it. */
    private static AddDalyRentalActivity dailyTenantForm() {
        // The resident-list item the form is built from: a building, a bind type and status, and
        // -1 for the sex field; applyId "0" goes with it as a separate extra.
        PersonListItemResp item = new PersonListItemResp();
        item.setBuildingId("B1002");
        item.setBindType(6);
        item.setBindStatus(0);
        item.setMale(-1);
        Intent intent = new Intent().putExtra("info", item).putExtra("applyId", "0");
        return Robolectric.buildActivity(AddDalyRentalActivity.class, intent).setup().get();
    }

    private static BitmapFactory.Options size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the decoder only fills outWidth and outHeight and allocates no
        // pixels, so the helper reads a picture's size cheaply.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    @Test
    public void idCardPictureIsCutToTheFrameAndReturned() throws Exception {
        AddDalyRentalActivity form = dailyTenantForm();
        click(form.findViewById(R.id.scan_id_card));
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        IdCardCameraActivity camera = show(IdCardCameraActivity.class, started.intent);

        // The fake shot has exactly the preview image's size, so any crop the camera makes is
        // measured against the frame as laid out on screen.
        File shot = jpeg(new File(Environment.getExternalStorageDirectory(), "card.jpg"), camera.previewImage.getWidth(), camera.previewImage.getHeight());
        // onPictureSaved is handed the file; the returned filepath equals this same path, so the
        // cropped picture is written back over it.
        camera.onPictureSaved(shot);
        waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(shot.getAbsolutePath(), result.getStringExtra("filepath"));
        // A missing "step" extra would read as the default 0, so 1 shows the camera set it.
        assertEquals(1, result.getIntExtra("step", 0));
        // the upright card frame, turned to lie landscape
        BitmapFactory.Options card = size(shot.getAbsolutePath());
        assertTrue(card.outWidth > card.outHeight);
        // Ratios are compared as whole hundredths with a tolerance of 2: a 300×480 upright frame
        // gives 480*100/300 = 160, and a 960×600 card gives 960*100/600 = 160.
        assertEquals(camera.hintView.getHeight() * 100 / camera.hintView.getWidth(), card.outWidth * 100 / card.outHeight, 2);
        // Hands the result back to the form so its handling of a scanned card also runs; nothing
        // is asserted on it.
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void facePictureIsCutToThePreviewAreaAndReturned() {
        AddDalyRentalActivity form = dailyTenantForm();
        click(form.findViewById(R.id.re_shot));
        // The face shot goes through a chooser dialog first; its camera button starts the face
        // camera for result.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.camera_button));
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(3029, started.requestCode);
        FaceCameraActivity camera = show(FaceCameraActivity.class, started.intent);

        View screen = camera.getWindow().getDecorView();
        // A blank picture the size of the whole window, as if the camera filled the screen.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        camera.onPictureReady(shot);
        waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        BitmapFactory.Options face = size(result.getStringExtra("filepath"));
        // the part above the shutter bar, in the screen's proportions
        assertEquals(screen.getWidth() * 100 / camera.controlBar.getHeight(), face.outWidth * 100 / face.outHeight, 2);
    }

    @Test
    public void brokenPictureKeepsTheCameraOpenAndNoPermissionClosesIt() throws Exception {
        IdCardCameraActivity card = Robolectric.buildActivity(IdCardCameraActivity.class).setup().get();
        // a picture that does not decode
        card.progressView.setVisibility(View.VISIBLE);
        card.onPictureSaved(notAPicture("broken.jpg"));
        waitFor(() -> card.progressView.getVisibility() == View.GONE);
        assertFalse(card.isFinishing());

        FaceCameraActivity face = Robolectric.buildActivity(FaceCameraActivity.class).setup().get();
        // no camera permission: the screen closes
        face.onRequestPermissionsResult(2001, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("请允许使用相机", ShadowToast.getTextOfLatestToast());
        assertTrue(face.isFinishing());
    }
}
