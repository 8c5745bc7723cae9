/*
 * Opens BrowserActivity with a url or content extra and checks what reaches its WebView or image
 * view, then calls its jsBridge directly the way page script would. useServer in setUp points
 * network calls at a local server, whose upload URLs show up in the script the page receives.
 * Photo flows replay the picker's or camera's result with receiveResult and wait for the
 * handlePhoto script through lastScript.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.util.Base64;
import android.provider.MediaStore;
import android.view.*;

import com.lorlemex.rentalhouse.widget.imageselector.AlbumActivity;
import com.lorlemex.rentalhouse.view.activity.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The in-app browser: URL or HTML, title, the JS bridge, photo upload and face detect. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        useServer();
    }

    private BrowserActivity browser(String key, String value, String title) {
        // Every browser gets a title extra; an empty one tests the fallback.
        Intent intent = new Intent(context, BrowserActivity.class).putExtra(key, value).putExtra("title", title);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static File picture(int width, int height) throws Exception {
        // The file name includes the size, so pictures of different sizes do not overwrite each
        // other.
        return new File(jpeg("pic" + width + "x" + height + ".jpg", width, height));
    }

    private static String lastScript(BrowserActivity browser) {
        // Null until any script has been evaluated on the page.
        return shadowOf(browser.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void showsUrlOrHtmlWithTitle() {
        BrowserActivity page = browser("url", "https://e.com/notice", "通知");
        assertEquals("https://e.com/notice", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("通知", page.titleView.getText().toString());

        BrowserActivity html = browser("content", "<p>勤洗手</p>", "");
        // HTML content is loaded as base64 data, so it is decoded before comparing.
        assertEquals("<p>勤洗手</p>", new String(Base64.decode(shadowOf(html.webView).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8));
        // An empty title falls back to the app name.
        assertEquals(context.getString(R.string.app_name), html.titleView.getText().toString());

        BrowserActivity image = browser("url", "http://127.0.0.1/files/a.jpg", "图片");
        // A .jpg URL is shown in the image view and the web view is hidden.
        assertEquals(View.VISIBLE, image.imageView.getVisibility());
        assertEquals(View.GONE, image.webView.getVisibility());
    }

    @Test
    public void bridgeActionsPayFinishSaveAndBackHome() throws Exception {
        BrowserActivity pay = browser("url", "https://e.com/pay", "");
        // The bridge gets a phone and a building id; only the building id is checked on the pay
        // screen it starts.
        pay.jsBridge.doNative("pay", new String[]{"13800000002", "B1001"});
        settle();
        assertEquals("B1001", opened(pay, PayOrderActivity.class).getStringExtra("buildingId"));
        assertTrue(pay.isFinishing());

        BrowserActivity done = browser("url", "https://e.com/a", "");
        done.jsBridge.doNative("finish", null);
        BrowserActivity close = browser("url", "https://e.com/b", "");
        settle();
        assertTrue(done.isFinishing());
        // The image is passed as the base64 of a real JPEG file.
        close.jsBridge.toSaveImage(java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(picture(50, 50).toPath())));
        settle();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        close.jsBridge.toCloseWeb();
        settle();
        assertTrue(close.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserActivity top = browser("url", "https://e.com/c", "");
        // backHome finishes the browser but leaves MainActivity, below it, running.
        top.jsBridge.doNative("backHome", null);
        settle();
        assertTrue(top.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void contractPhotoUploadHandsTheUrlToThePage() throws Exception {
        BrowserActivity page = browser("url", "https://e.com/contract", "");
        // The contract tag shows a dialog whose pick-photo button opens the album.
        page.jsBridge.doNative("camera", new String[]{"contract"});
        settle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo));
        Intent album = opened(page, AlbumActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture(200, 200).getAbsolutePath());
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_paths", paths));
        waitFor(() -> lastScript(page) != null);
        // The uploaded picture's URL under the server's files path is passed to handlePhoto along
        // with the tag.
        assertTrue(lastScript(page), lastScript(page).matches("javascript:handlePhoto\\('contract','http://127.0.0.1:\\d+/files/.+'\\)"));
    }

    @Test
    public void facePhotoIsDetectedBeforeItReachesThePage() throws Exception {
        login("13800000002");
        BrowserActivity page = browser("url", "https://e.com/face", "");
        page.jsBridge.doNative("camera", new String[]{"face"});
        settle();
        click(page.pickerDialog.findViewById(R.id.id_btn_camera));
        Intent camera = opened(page, FaceCameraActivity.class);

        // a picture too small for a face is refused with the server's reason
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("filepath", picture(40, 40).getAbsolutePath()));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("人脸照片尺寸过小"));
        // A refused photo never reaches the page's script.
        assertEquals(null, lastScript(page));

        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("filepath", picture(300, 300).getAbsolutePath()));
        waitFor(() -> lastScript(page) != null);
        assertEquals("人脸检测成功", ShadowToast.getTextOfLatestToast());
        assertTrue(lastScript(page).startsWith("javascript:handlePhoto('face','http://127.0.0.1:"));

        // the ID-card pages take the ID camera, and the album button opens the gallery
        page.jsBridge.doNative("camera", new String[]{"cardguohui"});
        settle();
        click(page.pickerDialog.findViewById(R.id.id_btn_camera));
        // The cardguohui tag's camera button starts IdCardCameraActivity with step 2.
        assertEquals(2, opened(page, IdCardCameraActivity.class).getIntExtra("step", 0));
        page.jsBridge.doNative("camera", new String[]{"cardperson"});
        settle();
        click(page.pickerDialog.findViewById(R.id.id_btn_picture));
        // For cardperson, the picture button sends the system pick intent on the media store
        // instead of opening AlbumActivity.
        Intent gallery = nextStarted(page);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        // A file URI result is uploaded the same way, and handlePhoto is then called with the
        // cardperson tag.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(120, 80))));
        waitFor(() -> lastScript(page).startsWith("javascript:handlePhoto('cardperson'"));
    }
}
