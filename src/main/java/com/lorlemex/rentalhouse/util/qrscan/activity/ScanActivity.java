/*
 * Runs the camera QR scanner screen and also decodes barcodes from a picked image file. onCreate
 * binds the buttons to one debounced click listener and asks for the camera permission. onResume
 * then adds a CaptureFragment into the scanner container, once permissionGranted is true. Both the
 * live camera and the picked file report through the shared scanCallback: errors reveal the retry
 * hint, and decoded text is forwarded to onScanResult(String). The rescan button hides that hint
 * and restarts the fragment's handler, so it only restarts scanning after startScanner has created
 * the fragment.
 */
package com.lorlemex.rentalhouse.util.qrscan.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import app.push.util.PushUtils;
import app.scan.CaptureFragment;
import app.scan.ScanCallback;
import app.scan.ScanPermissionListener;
import app.scan.camera.BitmapLuminanceSource;
import app.scan.handler.BarcodeFormats;
import app.scan.decode.CaptureHandler;
import app.ui.feedback.DebouncedClickListener;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 二维码扫描页
 */
public class ScanActivity extends BaseActivity {
    public android.view.View backButton;
    public android.view.View galleryButton;
    public android.view.View flashButton;
    public FrameLayout scannerContainer;
    public android.view.View retryHint;
    public android.view.View rescanButton;
    /**
     * 是否已开启手电筒
     */
    public boolean flashOn = false;
    /**
     * Gates startScanner in onResume. Nothing in this class sets it, so the scanner only appears
     * once it is set to true from outside.
     */
    public boolean permissionGranted;
    /**
     * Tells the buttons apart by comparing the clicked view with the stored references, so one
     * listener instance serves all four buttons registered in onCreate.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(final android.view.View v) {
            if (v == backButton) {
                finish();
            }
            else if (v == galleryButton) {
                openGalleryPicker();
            }
            else if(v == flashButton){
                // flashOn mirrors the last state sent to setFlashlight and starts as off; each
                // press flips both the torch and the flag.
                if(flashOn){
                    PushUtils.setFlashlight(false);
                    flashOn = false;
                }else{
                    PushUtils.setFlashlight(true);
                    flashOn = true;
                }
            }
            else if(v == rescanButton){
                // The hint is hidden first, so it disappears even when the scanner is not ready
                // and the method returns early below.
                retryHint.setVisibility(View.GONE);
                final CaptureFragment scanFragment = ScanActivity.this.scanFragment;
                // Null until startScanner has run.
                if (scanFragment == null) {
                    return;
                }
                // If the fragment has no handler yet, nothing is restarted.
                final CaptureHandler captureHandler = scanFragment.handler;
                if (captureHandler == null) {
                    return;
                }
                // Restarts preview and decoding through the handler, then re-enables the
                // fragment's surfaceView.
                captureHandler.restartPreviewAndDecode();
                scanFragment.surfaceView.setEnabled(true);
            }
        }
    };

    /**
     * 识别后发现二维码时的回调
     *
     * @param result 识别结果字符串
     */
    public void onScanResult(String result) {
    }

    /**
     * 扫描callback
     */
    public ScanCallback scanCallback = new ScanCallback() {

        // This callback only reveals the retry hint and restarts nothing; restarting is left to
        // the rescan button.
        @Override
        public void onScanError() {
            retryHint.setVisibility(View.VISIBLE);
        }

        // The bitmap is dropped; only the decoded text is passed on to the activity's own
        // onScanResult(String).
        @Override
        public void onScanResult(Bitmap bmp, String result) {
            ScanActivity.this.onScanResult(result);
        }
    };

    /**
     * 手动设置图片进行扫描
     *
     * @param path image path
     */
    @Override
    public void onImagePicked(String path) {
        Bitmap bitmap;
        // Read once into a local, so every outcome of this call goes to the same callback even if
        // the field is replaced meanwhile.
        final ScanCallback callback = this.scanCallback;
        BitmapFactory.Options op = new BitmapFactory.Options();
        // First pass reads only the image size into outWidth and outHeight, without allocating
        // pixels.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);
        op.inJustDecodeBounds = false;
        // Downsamples by height relative to 400 px. A 1000 px tall image gives 1000/400 = 2.5,
        // truncated to 2. Anything under 400 px tall gives 0, which is replaced by 1, meaning no
        // downsampling.
        int scaleHeight = (int) (op.outHeight / 400f);
        op.inSampleSize = scaleHeight <= 0 ? 1 : scaleHeight;

        Bitmap nowBitmap = BitmapFactory.decodeFile(path, op);
        // A missing or non-image file makes decoding return null, which is reported as a scan
        // error.
        if (nowBitmap == null) {
            if (callback != null) {
                callback.onScanError();
            }
            return;
        }
        // A mutable copy is needed because setPixel below throws on an immutable bitmap.
        bitmap = nowBitmap.copy(Bitmap.Config.ARGB_4444, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 透明像素填充为白色，避免识别失败
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only pixels equal to 0 (fully transparent black) are replaced. They get -1,
                // which is opaque white (0xFFFFFFFF); partly transparent pixels are left as they
                // are.
                if (bitmap.getPixel(x, y) == 0) {
                    bitmap.setPixel(x, y, -1);
                }
            }
        }
        MultiFormatReader reader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(BarcodeFormats.PRIMARY_FORMATS);
            decodeFormats.addAll(BarcodeFormats.SECONDARY_FORMATS);
            decodeFormats.addAll(BarcodeFormats.TERTIARY_FORMATS);
        }
        // Restricts the reader to the primary, secondary and tertiary format groups from
        // BarcodeFormats.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        reader.setHints(hints);

        Result result = null;
        try {
            // The bitmap is turned into luminance, binarized with HybridBinarizer and decoded.
            // ZXing throws when no code is found; the exception is caught and leaves result null.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success hands over the whitened bitmap together with the text; a null result becomes
        // onScanError.
        if (result != null) {
            if (callback != null) {
                callback.onScanResult(bitmap, result.getText());
            }
        } else {
            if (callback != null) {
                callback.onScanError();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_scan_view);
        backButton = findViewById(R.id.back_button);
        galleryButton = findViewById(R.id.gallery_button);
        flashButton = findViewById(R.id.flash_button);
        scannerContainer = (FrameLayout) findViewById(R.id.scanner_container);
        retryHint = findViewById(R.id.retry_hint);
        rescanButton = findViewById(R.id.rescan_button);
        backButton.setOnClickListener(clickListener);
        galleryButton.setOnClickListener(clickListener);
        flashButton.setOnClickListener(clickListener);
        rescanButton.setOnClickListener(clickListener);

        // Only the camera permission is requested here; the scanner itself is started from
        // onResume, not from this method.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        requestPermissions(permissions, 2001, new ScanPermissionListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the scanner at most once: the null check keeps later resumes from adding another
        // fragment while one exists.
        if (permissionGranted) {
            if (this.scanFragment == null) {
                startScanner();
            }
        }
    }

    public final void startScanner() {
        flashButton.setVisibility(View.VISIBLE);
        scannerContainer.setVisibility(View.VISIBLE);
        // The field is set right away, so onResume and the rescan button see the fragment as soon
        // as this method runs.
        final CaptureFragment scanFragment = new CaptureFragment();
        this.scanFragment = scanFragment;
        Bundle bundle = new Bundle();
        bundle.putInt("layout_id", R.layout.ui_scan_view_in_fragment);
        scanFragment.setArguments(bundle);
        // Assigned before the fragment is handed to the fragment manager, so its results reach
        // this activity's scanCallback from the start.
        this.scanFragment.scanCallback = this.scanCallback;
        FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.scanner_container, this.scanFragment);
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Holds the fragment created by startScanner. Both onResume and the rescan path check it for
     * null.
     */
    public CaptureFragment scanFragment;

}
