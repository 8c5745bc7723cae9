/*
 * Hosts an in-app browser that either shows a JPEG URL as a plain image or loads a URL or HTML
 * string into a JavaScript-enabled WebView. The page drives native work through the JsBridge
 * object registered as "app": payment calls launch another screen, "camera" calls record a page
 * type and open a photo picker or the bottom picker dialog, and other calls close the screen or
 * save images. Photos come back through the picker callbacks or onActivityResult, and most go
 * through uploadFile, which uses pageType to choose between a face check and a general upload.
 * Three LoadingSubscriber classes receive the server replies and hand results to runnables posted
 * on the UI thread.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.activity.ActivityStack;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.callback.BackButtonListener;
import app.ui.callback.BrowserChromeClient;
import app.ui.callback.BrowserDialogClickListener;
import app.ui.callback.BrowserFaceUploadRunnable;
import app.ui.callback.BrowserFaceUploadRunnableB;
import app.ui.callback.BrowserPhotoRunnable;
import app.ui.callback.BrowserWebViewClient;
import app.push.util.PushUtils;

import rx.Observable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.FaceDetectReq;
import com.lorlemex.rentalhouse.bean.req.ImgUrlReq;
import com.lorlemex.rentalhouse.bean.resp.FaceDetectResp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class BrowserActivity extends BaseActivity {

    public String url;
    public String title;
    public String content;
    /**
     * Set by each "camera" bridge call; uploadFile compares it with "face" to pick the request, so
     * it stays in effect for every later upload until the page sends another camera call.
     */
    public String pageType;

    public WebView webView;
    public ImageView imageView;
    public ProgressBar progressBar;
    public TextView titleView;

    /**
     * Registered with the WebView under the name "app" in onCreate, but only when the URL is not
     * shown as an image.
     */
    public JsBridge jsBridge = new JsBridge();

    /**
     * Pending answer for a WebView file chooser; onActivityResult for request 100 delivers the
     * picked URIs (or null) to it and then clears it, and returns early when it is null.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Holds the latest face-check subscriber, replaced by each new face request from result 3029
     * or from a face upload.
     */
    public LoadingSubscriber faceCallback;
    public LoadingSubscriber uploadCallback;

    public int pendingMode;

    /**
     * Pages started but not finished yet, kept by BrowserWebViewClient.
     */
    public int pageLoadCount;

    /**
     * Bottom sheet built by showPickerDialog; kept here so a later request can replace a showing
     * one and onDestroy can close it.
     */
    public Dialog pickerDialog;

    /**
     * Both starters set the extras onCreate reads; onCreate prefers "url" over "content" when both
     * are non-empty.
     */
    public static void startWithUrl(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    public static void startWithContent(Activity activity, String content, String title) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        super.setContentView(R.layout.activity_browser);

        // Any of these extras may be null; each use below goes through a null or TextUtils.isEmpty
        // check.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        //设置back键的监听器
        findViewById(R.id.id_back).setOnClickListener(new BackButtonListener(this));

        webView = findViewById(R.id.id_browser);
        imageView = findViewById(R.id.id_image);
        progressBar = findViewById(R.id.load_progress);
        titleView = findViewById(R.id.title);


        // Falls back to the app name when the title extra is missing or empty.
        if (title != null && title.length() > 0) {
            titleView.setText(title);

        } else {
            titleView.setText("" + getString(R.string.app_name));

        }
        if (!TextUtils.isEmpty(url) && Pattern.matches(".+(.JPEG|.jpeg|.JPG|.jpg)$", url)) {
            imageView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            ImageView photoView = findViewById(R.id.id_image);
            // The memory cache is skipped but the disk cache keeps both source and transformed
            // data, so reopening the same URL reads from disk.
            Glide.with(this)
                    .load(url)
                    .placeholder(null)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Both clients get this activity, whose public fields such as progressBar,
        // filePathCallback and pageLoadCount they can reach.
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setWebViewClient(new BrowserWebViewClient(this));
        // Downloads are not handled in-app; the listener passes them on to another app.
        webView.setDownloadListener(new FileDownloadListener());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Removes interfaces that older WebView versions add by default, so the "app" bridge added
        // below is the one left exposed to pages.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        getIntent();

        webSettings.setDefaultTextEncodingName("UTF-8");
        // File URLs may be loaded, but scripts in them cannot read other file URLs or other
        // origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Replaces the whole default user agent, so pages see only this fixed string and no
        // WebView version details.
        webSettings.setUserAgentString("mintAndroidWebview");
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE fetches every resource from the network rather than the WebView HTTP
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.addJavascriptInterface(jsBridge, "app");

        // Compatibility mode lets an HTTPS page load some HTTP subresources such as images while
        // still blocking others such as scripts.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //判断浏览的内容到底是网址还是html字符串


        if (!TextUtils.isEmpty(url)) {
            //加载网页
            webView.loadUrl(url);

        } else {
            // The HTML is base64 encoded so characters like '#' and '%' in the content are not
            // read as URL syntax by loadData; with neither url nor content the WebView stays
            // blank.
            if (!TextUtils.isEmpty(content)) {
                //加载html内容
                webView.loadData(Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");

            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a still-open bottom sheet before the activity window goes away, which avoids a
        // leaked-window error.
        if (pickerDialog != null) {
            pickerDialog.cancel();
            pickerDialog.dismiss();
            pickerDialog = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first walks the WebView history; only on the first page does it fall through to the
        // superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onImagesSelected(ArrayList<String> photos) {
        // Each selected path is uploaded on its own, so n photos start n requests and n
        // subscribers, and with pageType "face" each one is a separate face check.
        for (int i = 0; i < photos.size(); i++) {
            uploadFile(photos.get(i));
        }
    }

    @Override
    public void onImagePicked(String photos) {
        uploadFile(photos);
    }

    @Override
    public void onPhotoTaken(String photo) {
        uploadFile(photo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 answers the WebView file chooser.
        if (requestCode == 100) {

            if (filePathCallback == null) {
                return;
            }
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK && data != null) {
                String filePathString = data.getDataString();
                ClipData clip = data.getClipData();
                // A multi-select result fills one URI per clip item, so two picked files give an
                // array of two.
                if (clip != null) {
                    results = new Uri[clip.getItemCount()];
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        ClipData.Item item = clip.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent also carries a data string, it replaces the clip array with a
                // single URI, so a result holding both yields one URI.
                if (filePathString != null) {
                    results = new Uri[]{Uri.parse(filePathString)};
                }
            }
            // Answered even with null on cancel or missing data, because WebView does not open the
            // chooser again until the pending callback has received a value.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
            return;
        } else if (requestCode == 2) {
            return;
        } else if (requestCode == 3029) {
            // The path is read before the result check but only used when the result is OK and
            // data is present.
            String path = data == null ? null : data.getStringExtra("filepath");

            if (resultCode == RESULT_OK && data != null) {
                // Unlike the face branch of uploadFile, this file is encoded as it is, with no
                // compression step and no temporary copy.
                String facebase64 = PushUtils.encodeFileBase64(path);
                FaceDetectReq req = new FaceDetectReq();
                req.setFaceImg(facebase64);
                req.setImgSize(600);
                Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).detectFaceV2(req);
                // The subscriber is kept in faceCallback and also added to eventSubscriptions.
                FaceUploadCallback callback = new FaceUploadCallback(this, true);
                faceCallback = callback;

                ServiceFactory.execute(call, callback);
                eventSubscriptions.add(callback);
            }
        } else if (requestCode == 3028) {
            if (resultCode == RESULT_OK && data != null) {
                // Request 3028 returns a file path that goes through uploadFile, so the current
                // pageType decides which request is sent.
                uploadFile(data.getStringExtra("filepath"));
            }
        }
    }

    public class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            // Every download the page starts is handed to whichever app handles ACTION_VIEW for
            // the URL; if no app does, startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    /**
     * Bridge methods are called on a WebView background thread rather than the UI thread, so each
     * one posts its work with runOnUiThread before touching views or finishing.
     */
    public class JsBridge {

        @JavascriptInterface
        public void doNative(final String action, final String[] params) {
            // A null or empty action is dropped before anything is posted.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "pay" needs exactly two params, passed in order to PayOrderActivity.launch;
                    // this screen then finishes with RESULT_OK and an intent naming
                    // PersonListActivity as the result data.
                    if ("pay".equals(action)) {
                        if (params == null || params.length != 2) {
                            return;
                        }
                        PayOrderActivity.launch(BrowserActivity.this, "", params[0], params[1], -1);
                        Intent intent = new Intent(BrowserActivity.this, PersonListActivity.class);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }

                    // "camera" needs exactly one param; pageType is set before the value is
                    // checked, so an unknown value opens nothing but still changes how later
                    // uploads are routed.
                    if ("camera".equals(action)) {
                        if (params == null || params.length != 1) {
                            return;
                        }
                        pageType = params[0];
                        if ("contract".equals(pageType)) {
                            // "contract" opens the inherited photo picker with 9 as its first
                            // argument.
                            showPhotoPicker(9, null, null, false);
                            return;
                        }
                        // "face", "cardperson" and "cardguohui" all open the same picker sheet;
                        // only pageType tells them apart when the upload happens.
                        if ("face".equals(pageType)) {
                            showPickerDialog(BrowserActivity.this);
                            return;
                        }
                        if ("cardperson".equals(pageType)) {
                            showPickerDialog(BrowserActivity.this);
                            return;
                        }
                        if ("cardguohui".equals(pageType)) {
                            showPickerDialog(BrowserActivity.this);
                            return;
                        }
                        return;

                    }

                    // "finish" closes with RESULT_OK and an intent naming SelectEditModeActivity,
                    // "backHome" calls finishAllExceptMain on the shared ActivityStack, and any
                    // other action does nothing.
                    if ("finish".equals(action)) {
                        Intent intent = new Intent(BrowserActivity.this, SelectEditModeActivity.class);
                        setResult(RESULT_OK, intent);
                        finish();

                    } else if ("backHome".equals(action)) {
                        ActivityStack.Holder.instance.finishAllExceptMain();
                    }
                }
            });
        }

        @JavascriptInterface
        public void toCloseWeb() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();

                }
            });
        }

        @JavascriptInterface
        public void Alipay(String order) {


            if (TextUtils.isEmpty(order)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @JavascriptInterface
        public void WeChat(String wxorder) {


            if (TextUtils.isEmpty(wxorder)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @JavascriptInterface
        public void toSaveImage(final String base64) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(base64)) {
                        //保存到相册
                        byte[] imageBytes;
                        Bitmap b;
                        try {
                            // Malformed base64 that Base64.decode rejects lands in the catch below
                            // and shows the failure toast; the saved image is named by the current
                            // time in milliseconds.
                            imageBytes = Base64.decode(base64, Base64.DEFAULT);
                            b = BitmapFactory.decodeByteArray(imageBytes, 0,
                                    imageBytes.length);
                            boolean isSaveSuccess = PushUtils.saveBitmapToGallery(BrowserActivity.this, b, "" + System.currentTimeMillis());
                            if (isSaveSuccess) {
                                Toast.makeText(BrowserActivity.this, "图片保存成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(BrowserActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(BrowserActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

    }

    /**
     * Static, but works on the given activity's pickerDialog field; a dialog that exists but is
     * not showing is simply replaced without being dismissed.
     */
    public static void showPickerDialog(BrowserActivity activity) {
        if (activity.pickerDialog != null && activity.pickerDialog.isShowing()) {
            activity.pickerDialog.dismiss();
            activity.pickerDialog = null;

        }
        activity.pickerDialog = new Dialog(activity, R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View photoDialog = inflater.inflate(R.layout.dialog_browser_photo, null);
        View takePhoto = photoDialog.findViewById(R.id.id_btn_camera);
        View takePicture = photoDialog.findViewById(R.id.id_btn_picture);
        View cancel = photoDialog.findViewById(R.id.id_btn_cancel);
        // One BrowserDialogClickListener instance handles clicks on all three buttons.
        BrowserDialogClickListener listener = new BrowserDialogClickListener(activity);
        takePhoto.setOnClickListener(listener);
        takePicture.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        activity.pickerDialog.setContentView(photoDialog);
        // Window settings are applied after setContentView so the sheet sits at the bottom, spans
        // the full width and fits its height to the content.
        Window window = activity.pickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;//设置视图的宽度
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);
        activity.pickerDialog.setCanceledOnTouchOutside(true);//点击外部可以取消
        activity.pickerDialog.show();
    }

    /**
     * Every path, whether picked, taken or returned under request 3028, is compressed into a
     * temporary copy in the external cache, base64 encoded, and the copy deleted before the
     * request goes out; pageType "face" sends a face check and anything else a general upload. A
     * null or empty path does nothing.
     */
    public final void uploadFile(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return;
        }
        if (!"face".equals(pageType)) {
            // The extension is the text after the last dot: "/sdcard/DCIM/a.jpg" splits to
            // ["/sdcard/DCIM/a", "jpg"] and gives "jpg", while a path with no dot splits to one
            // part and is ignored.
            String[] ss = filepath.split("\\.");
            if (ss.length < 2) {
                return;
            }
            String exName = ss[ss.length - 1];
            // The copy is named by the current millisecond time plus that extension.
            File dstFile = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + exName);
            // The general upload passes 400 to compressImageFile where the face branch passes 80;
            // this code only forwards the numbers.
            PushUtils.compressImageFile(filepath, dstFile.getAbsolutePath(), 400);
            String upbase64 = PushUtils.encodeFileBase64(dstFile.getAbsolutePath());
            dstFile.delete();

            ImgUrlReq req = new ImgUrlReq();
            req.setFace(upbase64);
            // The image goes out in the face field through uploadFaceUrl, and PhotoUploadCallback
            // reads the reply as a String URL.
            Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).uploadFaceUrl(req);
            PhotoUploadCallback callback = new PhotoUploadCallback(this, true);
            uploadCallback = callback;

            ServiceFactory.execute(call, callback);
            eventSubscriptions.add(callback);
        } else {
            String[] ss = filepath.split("\\.");
            if (ss.length < 2) {
                return;
            }
            String exName = ss[ss.length - 1];
            File dstFile = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + exName);
            PushUtils.compressImageFile(filepath, dstFile.getAbsolutePath(), 80);
            String facebase64 = PushUtils.encodeFileBase64(dstFile.getAbsolutePath());
            dstFile.delete();
            FaceDetectReq req = new FaceDetectReq();
            req.setFaceImg(facebase64);
            // Same request shape as the request 3029 path, but answered by FaceUploadCallbackB,
            // which shows no success toast.
            req.setImgSize(600);
            Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).detectFaceV2(req);
            FaceUploadCallbackB callback = new FaceUploadCallbackB(this, true);
            faceCallback = callback;

            ServiceFactory.execute(call, callback);
            eventSubscriptions.add(callback);
        }

    }

    /**
     * Face check of a photo taken with the face camera (result 3029): a passed check hands the
     * face image URL to the page, otherwise the reason is shown.
     */
    public class FaceUploadCallback extends LoadingSubscriber<FaceDetectResp> {
        /**
         * Exposes the outer activity as a public field of this subscriber, which is the object the
         * success runnable receives.
         */
        public final BrowserActivity activity = BrowserActivity.this;

        public FaceUploadCallback(Context context, boolean showDialog) {
            super(context, showDialog);
        }

        /**
         * Public way to close the loading dialog that the constructor shows when showDialog is
         * true.
         */
        public void dismissLoading() {
            dismissDialog();
        }

        @Override
        public void onFailure(int code, String message, boolean cancelled) {
            Toast.makeText(BrowserActivity.this, "人脸检测失败：" + message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(FaceDetectResp data) {
            FaceDetectResp resp = data;
            // A passed check shows a toast and then posts BrowserFaceUploadRunnable; a failed one
            // shows the server's failed reason, or a generic message when the reply or the reason
            // is null or empty.
            if (resp != null && resp.isResult()) {
                Toast.makeText(BrowserActivity.this, "人脸检测成功", Toast.LENGTH_SHORT).show();
                BrowserActivity.this.runOnUiThread(new BrowserFaceUploadRunnable(this, resp));

            } else if (resp == null || resp.getFailedReason() == null || resp.getFailedReason().equals("")) {
                Toast.makeText(BrowserActivity.this, "人脸检测失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BrowserActivity.this, resp.getFailedReason(), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Cancellation shows nothing.
         */
        @Override
        public void onCancelled() {
        }
    }

    /**
     * Face check of a picked face photo (uploadFile with page type "face").
     */
    public class FaceUploadCallbackB extends LoadingSubscriber<FaceDetectResp> {
        /**
         * Gives BrowserFaceUploadRunnableB, which receives this subscriber, a public field holding
         * the outer activity.
         */
        public final BrowserActivity activity = BrowserActivity.this;

        public FaceUploadCallbackB(Context context, boolean showDialog) {
            super(context, showDialog);
        }

        public void dismissLoading() {
            dismissDialog();
        }

        @Override
        public void onFailure(int code, String message, boolean cancelled) {
            Toast.makeText(BrowserActivity.this, "人脸检测失败：" + message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(FaceDetectResp data) {
            FaceDetectResp resp = data;
            // Same branching as FaceUploadCallback, except that a passed check posts
            // BrowserFaceUploadRunnableB with no toast.
            if (resp != null && resp.isResult()) {
                BrowserActivity.this.runOnUiThread(new BrowserFaceUploadRunnableB(this, resp));

            } else if (resp == null || resp.getFailedReason() == null || resp.getFailedReason().equals("")) {
                Toast.makeText(BrowserActivity.this, "人脸检测失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BrowserActivity.this, resp.getFailedReason(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled() {
        }
    }

    /**
     * Upload of any other photo: the returned URL is handed to the page.
     */
    public class PhotoUploadCallback extends LoadingSubscriber<String> {
        /**
         * Public field holding the outer activity, on the subscriber that BrowserPhotoRunnable
         * receives.
         */
        public final BrowserActivity activity = BrowserActivity.this;

        public PhotoUploadCallback(Context context, boolean showDialog) {
            super(context, showDialog);
        }

        public void dismissLoading() {
            dismissDialog();
        }

        @Override
        public void onFailure(int code, String message, boolean cancelled) {
            Toast.makeText(BrowserActivity.this, "上传失败：" + message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(String data) {
            String url = data;
            // A null or empty URL counts as a failed upload and only shows the failure toast.
            if (!TextUtils.isEmpty(url)) {
                BrowserActivity.this.runOnUiThread(new BrowserPhotoRunnable(this, url));
            } else {
                Toast.makeText(BrowserActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled() {
        }
    }
}
