/*
 * Drives the live scan of CaptureFragment on the main thread. It starts the decode thread and the
 * preview, then keeps asking for one frame at a time (and for periodic auto-focus) until a frame
 * decodes. A decoded text goes to the fragment's scanCallback, after the inactivity timer is reset
 * and the beep is played; an empty text is reported as a scan error. restartPreviewAndDecode
 * starts the next scan after a result.
 */
package app.scan.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.scan.CaptureFragment;
import app.scan.ScanCallback;
import app.scan.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.util.qrscan.view.ViewfinderView;

import java.util.Vector;

public final class CaptureHandler extends Handler {

    /** Stops the decode thread's looper (sent by CaptureFragment.onPause). */
    public static final int QUIT = R.id.decode;
    public static final int DECODE_SUCCEEDED = R.id.decode_succeeded;
    public static final int DECODE_FAILED = R.id.decode_failed;
    public static final int DECODE = R.id.scan_decode;
    public static final int AUTO_FOCUS = R.id.scan_auto_focus;
    public static final int RESTART_PREVIEW = R.id.scan_restart_preview;

    public static final String BARCODE_BITMAP = "barcode_bitmap";

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public final CaptureFragment fragment;
    public final DecodeThread decodeThread;
    public State state;

    /**
     * decodeFormats null means 1-D, QR and Data Matrix codes; characterSet null lets ZXing guess.
     */
    public CaptureHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet,
                          ViewfinderView viewfinder) {
        this.fragment = fragment;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet, viewfinder);
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager.instance.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == AUTO_FOCUS) {
            // Focus again while frames are still being decoded.
            if (state == State.PREVIEW) {
                CameraManager.instance.requestAutoFocus(this, AUTO_FOCUS);
            }
        } else if (message.what == RESTART_PREVIEW) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            state = State.SUCCESS;
            Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
            handleDecode((Result) message.obj, barcode);
        } else if (message.what == DECODE_FAILED) {
            // Nothing found in that frame: ask for the next one.
            state = State.PREVIEW;
            CameraManager.instance.requestPreviewFrame(decodeThread.getHandler(), DECODE);
        }
    }

    public void handleDecode(Result result, Bitmap barcode) {
        fragment.inactivityTimer.onActivity();
        if (fragment.playBeep && fragment.beepPlayer != null) {
            fragment.beepPlayer.start();
        }
        ScanCallback callback = fragment.scanCallback;
        String text = result.getText();
        if (TextUtils.isEmpty(text)) {
            callback.onScanError();
        } else {
            callback.onScanResult(barcode, text);
        }
    }

    /** After a result (state SUCCESS) starts decoding frames again; otherwise does nothing. */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.instance.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraManager.instance.requestAutoFocus(this, AUTO_FOCUS);
            fragment.viewfinder.invalidate();
        }
    }
}
