package com.lorlemex.rentalhouse;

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
import java.io.FileOutputStream;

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
 * J41 ID-card and face cameras. Robolectric has no camera: the pictures are handed to what the
 * capture callbacks call (onPictureSaved with the written JPEG, onPictureReady with the bitmap).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    @Before
    public void setUp() {
        TestSupport.login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The daily-tenant form in add mode, as the resident list opens it. */
    private static AddDalyRentalActivity dailyTenantForm() {
        PersonListItemResp item = new PersonListItemResp();
        item.setBuildingId("B1002");
        item.setBindType(6);
        item.setBindStatus(0);
        item.setMale(-1);
        Intent intent = new Intent().putExtra("info", item).putExtra("applyId", "0");
        return Robolectric.buildActivity(AddDalyRentalActivity.class, intent).setup().get();
    }

    /** A JPEG as the camera writes it, on the device's storage. */
    static File jpeg(String name, int w, int h) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff808080);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static BitmapFactory.Options size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    @Test
    public void idCardPictureIsCutToTheFrameAndReturned() throws Exception {
        AddDalyRentalActivity form = dailyTenantForm();
        form.findViewById(R.id.scan_id_card).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        IdCardCameraActivity camera = Robolectric.buildActivity(IdCardCameraActivity.class, started.intent).setup().get();
        TestSupport.settle();

        File shot = jpeg("card.jpg", camera.previewImage.getWidth(), camera.previewImage.getHeight());
        camera.onPictureSaved(shot);
        TestSupport.waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(shot.getAbsolutePath(), result.getStringExtra("filepath"));
        assertEquals(1, result.getIntExtra("step", 0));
        // the upright card frame, turned to lie landscape
        BitmapFactory.Options card = size(shot.getAbsolutePath());
        assertTrue(card.outWidth > card.outHeight);
        assertEquals(camera.hintView.getHeight() * 100 / camera.hintView.getWidth(), card.outWidth * 100 / card.outHeight, 2);
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void facePictureIsCutToThePreviewAreaAndReturned() {
        AddDalyRentalActivity form = dailyTenantForm();
        form.findViewById(R.id.re_shot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(3029, started.requestCode);
        FaceCameraActivity camera = Robolectric.buildActivity(FaceCameraActivity.class, started.intent).setup().get();
        TestSupport.settle();

        View screen = camera.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        camera.onPictureReady(shot);
        TestSupport.waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        BitmapFactory.Options face = size(result.getStringExtra("filepath"));
        // the part above the shutter bar, in the screen's proportions
        assertEquals(screen.getWidth() * 100 / camera.controlBar.getHeight(), face.outWidth * 100 / face.outHeight, 2);
    }

    @Test
    public void failedPicturesKeepTheCameraOpen() throws Exception {
        IdCardCameraActivity card = Robolectric.buildActivity(IdCardCameraActivity.class).setup().get();
        card.progressView.setVisibility(View.VISIBLE);
        card.onPictureSaved(null);
        assertEquals(View.GONE, card.progressView.getVisibility());
        assertEquals("拍照失败", ShadowToast.getTextOfLatestToast());
        // a picture that does not decode
        File broken = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "broken.jpg");
        java.nio.file.Files.write(broken.toPath(), "no picture".getBytes());
        card.progressView.setVisibility(View.VISIBLE);
        card.onPictureSaved(broken);
        TestSupport.waitFor(() -> card.progressView.getVisibility() == View.GONE);
        assertEquals("照片处理失败，请重新拍摄", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());

        FaceCameraActivity face = Robolectric.buildActivity(FaceCameraActivity.class).setup().get();
        face.onPictureReady(null);
        assertEquals("拍照失败", ShadowToast.getTextOfLatestToast());
        assertFalse(face.isFinishing());
        // no camera permission: the screen closes
        face.onRequestPermissionsResult(2001, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("请允许使用相机", ShadowToast.getTextOfLatestToast());
        assertTrue(face.isFinishing());
    }
}
