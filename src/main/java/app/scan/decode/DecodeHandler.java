/*
 * Decodes preview frames on the decode thread: the frame is turned to portrait, cut to the
 * framing rect and read with a MultiFormatReader. A hit goes back to the CaptureHandler as
 * DECODE_SUCCEEDED with a grey thumbnail of the decoded area; a miss as DECODE_FAILED.
 */
package app.scan.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.scan.camera.CameraManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

public final class DecodeHandler extends Handler {

    public final CaptureHandler captureHandler;
    /**
     * One reader per handler, used only on the decode thread that runs this handler.
     */
    public final MultiFormatReader multiFormatReader;

    public DecodeHandler(CaptureHandler captureHandler, Hashtable<DecodeHintType, Object> hints) {
        this.captureHandler = captureHandler;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureHandler.DECODE) {
            // arg1 and arg2 carry cameraResolution x and y from PreviewCallback, which is the
            // landscape width and height of the frame.
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == CaptureHandler.QUIT) {
            // Quits the looper of the thread running this handler, which lets DecodeThread.run
            // return.
            Looper.myLooper().quit();
        }
    }

    public void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        // The source is already turned to portrait and cut to the framing rect, so result points
        // are relative to that cut-out area.
        PlanarYUVLuminanceSource source = CameraManager.instance.buildLuminanceSource(data, width, height);
        try {
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Runs whether or not decoding threw, so the reader's state is cleared before the next
            // frame.
            multiFormatReader.reset();
        }
        // Each frame gets exactly one reply to captureHandler, success or failure, and on failure
        // CaptureHandler asks for the next frame.
        if (rawResult != null) {
            Message message = Message.obtain(captureHandler, CaptureHandler.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            // The thumbnail is rendered from the same cropped source, so it shows only the decoded
            // area.
            bundle.putParcelable(CaptureHandler.BARCODE_BITMAP, thumbnail(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(captureHandler, CaptureHandler.DECODE_FAILED).sendToTarget();
        }
    }

    public static Bitmap thumbnail(PlanarYUVLuminanceSource source) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        // The rendered pixels are ARGB ints with a stride of the thumbnail width.
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
