/*
 * Drives the QR scanner under Robolectric with native graphics. MainActivity asks for a scan
 * result, MintQrCodeScanActivity decodes camera preview frames or a picked gallery image, and the
 * result handed back to MainActivity decides which screen opens next. Frames and pictures are
 * drawn here with ZXing's QRCodeWriter, so each test knows the exact text that should be decoded.
 * Camera state is read through the CameraManager singleton and Robolectric's camera shadow. The
 * server's scan records are counted by reflection. The permission test covers both a granted and a
 * denied camera request.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.scan.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.activity.MainActivity;
import com.lorlemex.rentalhouse.view.activity.MintQrCodeScanActivity;
import com.lorlemex.rentalhouse.view.activity.TenantEnrollmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import net.ellazo.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Scan a QR code (camera frames or a gallery picture) and route the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    @Before
    public void setUp() {
        // useServer runs before any activity is built. The MediaStore provider is registered so
        // that picture can insert rows and the scanner can resolve their Uris.
        useServer();
        Robolectric.setupContentProvider(AlbumTest.Media.class, MediaStore.AUTHORITY);
        // no beep: Robolectric's media player has no sound to play
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    private static void grantCamera() {
        // The grant is made on the application, so every activity built afterwards passes the
        // camera permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Scan records the stand-in server has stored. */
    private static int scanRecords() {
        // state is a private field, so it is read by reflection. The record count is the size of
        // the map that the call with "scans" returns.
        Object state = ReflectionHelpers.getField(server, "state");
        return ReflectionHelpers.<Map<?, ?>>callInstanceMethod(state, "t", ClassParameter.from(String.class, "scans")).size();
    }

    /** A landscape NV21 frame of the camera's preview size, the QR code of text (if any) in its middle. */
    private static byte[] frame(String text) throws Exception {
        // The frame is sized from the camera resolution so that it matches what the preview
        // delivers.
        int w = CameraManager.instance.cameraResolution.x;
        int h = CameraManager.instance.cameraResolution.y;
        // The code fills a centred square half the frame's height. A 640×480 preview gives a
        // 240-pixel square spanning x 200 to 439 and y 120 to 359.
        int side = h / 2;
        // NV21 stores a full-size luma plane followed by quarter-size interleaved chroma, so it
        // needs w*h*3/2 bytes. Only the luma plane is drawn on.
        byte[] data = new byte[w * h * 3 / 2];
        // Luma 0xff is white, and dark modules are written as 0.
        Arrays.fill(data, (byte) 0xff);
        // With no text, an empty matrix leaves the frame all white, with nothing to decode.
        BitMatrix m = text == null ? new BitMatrix(side) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int i = 0; i < side * side; i++) {
            if (m.get(i % side, i / side)) {
                // Module row i/side and column i%side map to the luma offset (top + row) * w +
                // left + column.
                data[((h - side) / 2 + i / side) * w + (w - side) / 2 + i % side] = 0;
            }
        }
        return data;
    }

    /** A PNG in the device's media with black modules on a transparent ground (blank if text is null). */
    private static Uri picture(String name, String text) throws Exception {
        // Set modules become opaque black. The other pixels are transparent (0) when text is
        // encoded, and opaque white (-1) in the blank picture.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        BitMatrix m = text == null ? new BitMatrix(240) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        for (int i = 0; i < 240 * 240; i++) {
            bitmap.setPixel(i % 240, i / 240, m.get(i % 240, i / 240) ? 0xff000000 : text == null ? -1 : 0);
        }
        // The file goes into the external cache dir and is registered through the _data column, so
        // the returned content Uri resolves to it.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** MainActivity, its tile 租户注册 clicked: the scanner it asked for (request 3008). */
    private static ShadowActivity.IntentForResult openScanner(MainActivity main) {
        settle();
        // laidOut gives the function list a layout, so the tile's row exists before row searches
        // for it by text.
        click(row((RecyclerView) laidOut(main.homeFragment.functionList, 1920), "租户注册"));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MintQrCodeScanActivity.class.getName(), started.intent.getComponent().getClassName());
        // MainActivity expects the scan result under request code 3008. route hands the result
        // back with this same intent.
        assertEquals(3008, started.requestCode);
        return started;
    }

    /** The scan result handed back to MainActivity; returns what MainActivity started then. */
    private static Intent route(MainActivity main, ShadowActivity.IntentForResult started, Activity scan) {
        // The scanner must finish with RESULT_OK. Its result intent is then delivered to
        // MainActivity as the answer to the original request.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        return nextStarted(main);
    }

    @Test
    public void cameraScanOfABuildingInviteOpensSelfEnrolment() throws Exception {
        grantCamera();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the scanner from the tile stores one scan record on the server, and the wait
        // checks that exactly one was added.
        int records = scanRecords();
        ShadowActivity.IntentForResult started = openScanner(main);
        waitFor(() -> scanRecords() == records + 1);

        ActivityController<MintQrCodeScanActivity> controller =
                Robolectric.buildActivity(MintQrCodeScanActivity.class, started.intent).setup();
        MintQrCodeScanActivity scan = controller.get();
        assertEquals(View.VISIBLE, scan.scannerContainer.getVisibility());
        // the preview surface comes up: the camera opens and frames are asked for
        scan.scanFragment.surfaceCreated(scan.scanFragment.surfaceHolder);
        // The camera is the one CameraManager opened when the surface was created.
        android.hardware.Camera camera = CameraManager.instance.camera;
        assertTrue(shadowOf(camera).isPreviewing());

        // a frame without a code: the next frame is asked for
        shadowOf(camera).invokePreviewCallback(frame(null));
        // The wait ends once the preview callback has a handler again. The activity must still be
        // open, because this frame held no code.
        waitFor(() -> CameraManager.instance.previewCallback.previewHandler != null);
        assertFalse(scan.isFinishing());
        // A building invite under AppConfig.webUrl with buildingId B1001. Decoding it finishes the
        // scanner.
        shadowOf(camera).invokePreviewCallback(frame(AppConfig.webUrl + "inviteResidents?buildingId=B1001&type=1"));
        waitFor(scan::isFinishing);
        // The decode thread is captured before destroy, which must both stop it and release the
        // camera.
        Thread decoder = scan.scanFragment.handler.decodeThread;
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(decoder.isAlive());

        Intent next = route(main, started, scan);
        assertEquals(TenantEnrollmentActivity.class.getName(), next.getComponent().getClassName());
        // The building id reaches the enrolment screen as the buildId extra.
        assertEquals("B1001", next.getStringExtra("buildId"));
    }

    @Test
    public void galleryPictureIsDecodedOrAsksToRescan() throws Exception {
        grantCamera();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult started = openScanner(main);
        MintQrCodeScanActivity scan = Robolectric.buildActivity(MintQrCodeScanActivity.class, started.intent).setup().get();
        click(scan.galleryButton);
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        // The gallery button starts a pick for an image.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A blank picture decodes to nothing, so the retry hint appears, and the rescan button
        // hides it again.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture("blank.png", null)));
        assertEquals(View.VISIBLE, scan.retryHint.getVisibility());
        click(scan.rescanButton);
        assertEquals(View.GONE, scan.retryHint.getVisibility());
        // The result is delivered directly with code 3004. A file that is not a picture also shows
        // the retry hint and keeps the scanner open.
        scan.onActivityResult(3004, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture("note.png"))));
        assertEquals(View.VISIBLE, scan.retryHint.getVisibility());
        assertFalse(scan.isFinishing());

        // transparent ground is read as white
        scan.onActivityResult(3004, Activity.RESULT_OK, new Intent().setData(picture("notice.png", "https://example.com/n?id=7")));
        // An ordinary web link is routed to BrowserActivity, with the decoded text as the url
        // extra.
        Intent next = route(main, started, scan);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/n?id=7", next.getStringExtra("url"));
    }

    @Test
    public void cameraPermissionAnswerStartsOrClosesTheScanner() {
        // Without camera permission, no scanFragment exists until the permission answer arrives.
        MintQrCodeScanActivity granted = Robolectric.buildActivity(MintQrCodeScanActivity.class).setup().get();
        assertNull(granted.scanFragment);
        grantCamera();
        // The answer comes with request code 2001. Granting it creates and resumes the scan
        // fragment and shows the flash button.
        granted.onRequestPermissionsResult(2001, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        settle();
        assertTrue(granted.scanFragment.isResumed());
        assertEquals(View.VISIBLE, granted.flashButton.getVisibility());

        // Denying revokes the earlier grant, so the second activity lacks the camera too.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MintQrCodeScanActivity scan = Robolectric.buildActivity(MintQrCodeScanActivity.class).setup().get();
        scan.onRequestPermissionsResult(2001, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        // A refusal finishes the scanner with a toast and sets no result intent, so MainActivity
        // receives nothing to route.
        assertTrue(scan.isFinishing());
        assertEquals("未获得相机权限，无法扫码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getResultIntent());
    }
}
