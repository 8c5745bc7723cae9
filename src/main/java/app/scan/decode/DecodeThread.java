/*
 * The thread on which CaptureHandler's frames are decoded. It runs its own looper; getHandler
 * waits until that looper's DecodeHandler exists. A QUIT message ends the loop, after which the
 * thread can be joined.
 */
package app.scan.decode;

import android.os.Handler;
import android.os.Looper;

import app.scan.camera.CameraManager;
import app.scan.handler.BarcodeFormats;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.lorlemex.rentalhouse.util.qrscan.view.ViewfinderView;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

    public final CaptureHandler captureHandler;
    public final Hashtable<DecodeHintType, Object> hints;
    public final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    public Handler handler;

    public DecodeThread(CaptureHandler captureHandler, Vector<BarcodeFormat> decodeFormats, String characterSet,
                        final ViewfinderView viewfinder) {
        this.captureHandler = captureHandler;
        hints = new Hashtable<>(3);
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(BarcodeFormats.PRIMARY_FORMATS);
            decodeFormats.addAll(BarcodeFormats.SECONDARY_FORMATS);
            decodeFormats.addAll(BarcodeFormats.TERTIARY_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Candidate points are drawn by the viewfinder; they are handed over on the main thread.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(final ResultPoint point) {
                final ResultPoint onScreen = toScreen(point);
                viewfinder.post(new Runnable() {
                    @Override
                    public void run() {
                        viewfinder.possibleResultPoints.add(onScreen);
                    }
                });
            }
        });
    }

    /** A point of the decoded area scaled to framing-rect (screen) coordinates. */
    public static ResultPoint toScreen(ResultPoint point) {
        android.graphics.Rect frame = CameraManager.instance.getFramingRect();
        android.graphics.Rect preview = CameraManager.instance.getFramingRectInPreview();
        return new ResultPoint(point.getX() * frame.width() / preview.width(),
                point.getY() * frame.height() / preview.height());
    }

    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // the handler is returned as far as it exists
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(captureHandler, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
