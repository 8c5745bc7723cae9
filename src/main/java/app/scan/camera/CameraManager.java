/*
 * Owns the one Camera used by the QR scanner. CaptureFragment builds the shared instance with the
 * Application, opens the driver when its surface is ready and releases the camera on pause; the
 * decode loop asks for single preview frames and periodic auto-focus through this class. The
 * framing rect is a centred framingRectWidth x framingRectHeight area of the screen (both written
 * by ViewfinderView); only that part of a portrait frame is decoded.
 */
package app.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import app.ui.feedback.DensityUtils;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

public final class CameraManager {

    public static CameraManager instance;

    /** Frame line width in px, from the ViewfinderView attributes. */
    public static int lineWidth;
    /** Size of the framing rect in screen px. */
    public static int framingRectWidth;
    public static int framingRectHeight;

    public final Context context;
    /** Always true: each frame is asked for once. */
    public final boolean useOneShotPreviewCallback;
    public final PreviewCallback previewCallback;
    public final AutoFocusCallback autoFocusCallback;
    public Camera camera;
    public boolean previewing;
    /** Preview size as the camera delivers it (landscape: x is the long side). */
    public Point cameraResolution;
    /** Screen size in portrait px. */
    public Point screenResolution;

    public CameraManager(Context context) {
        this.context = context.getApplicationContext();
        useOneShotPreviewCallback = true;
        previewCallback = new PreviewCallback(this);
        autoFocusCallback = new AutoFocusCallback();
    }

    /**
     * Opens the back camera on the given surface, picks the preview size nearest to the screen and
     * turns the display to portrait.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            screenResolution = new Point(DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context));
            Camera.Parameters parameters = camera.getParameters();
            cameraResolution = findPreviewSize(parameters, screenResolution);
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(90);
        }
    }

    /** The preview size whose landscape shape is nearest to the portrait screen turned sideways. */
    public static Point findPreviewSize(Camera.Parameters parameters, Point screen) {
        int wantLong = Math.max(screen.x, screen.y);
        int wantShort = Math.min(screen.x, screen.y);
        Point best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            long diff = Math.abs(size.width - wantLong) + (long) Math.abs(size.height - wantShort);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = new Point(size.width, size.height);
            }
        }
        return best;
    }

    public void startPreview() {
        camera.startPreview();
        previewing = true;
    }

    /** The next preview frame goes to handler as message (obj = YUV data, arg1/arg2 = size). */
    public void requestPreviewFrame(Handler handler, int message) {
        previewCallback.previewHandler = handler;
        previewCallback.previewMessage = message;
        camera.setOneShotPreviewCallback(previewCallback);
    }

    /** Focuses once; the end of the pass is reported to handler as message. */
    public void requestAutoFocus(Handler handler, int message) {
        autoFocusCallback.autoFocusHandler = handler;
        autoFocusCallback.autoFocusMessage = message;
        camera.autoFocus(autoFocusCallback);
    }

    /** The centred scan area in screen px, or null while no camera is open. */
    public Rect getFramingRect() {
        if (camera == null) {
            return null;
        }
        int left = (screenResolution.x - framingRectWidth) / 2;
        int top = (screenResolution.y - framingRectHeight) / 2;
        return new Rect(left, top, left + framingRectWidth, top + framingRectHeight);
    }

    /**
     * The framing rect in the coordinates of a preview frame turned to portrait (cameraResolution.y
     * wide, cameraResolution.x high).
     */
    public Rect getFramingRectInPreview() {
        Rect frame = getFramingRect();
        int previewWidth = cameraResolution.y;
        int previewHeight = cameraResolution.x;
        Rect rect = new Rect(frame.left * previewWidth / screenResolution.x,
                frame.top * previewHeight / screenResolution.y,
                frame.right * previewWidth / screenResolution.x,
                frame.bottom * previewHeight / screenResolution.y);
        rect.intersect(0, 0, previewWidth, previewHeight);
        return rect;
    }

    /**
     * Turns a landscape NV21 frame to portrait and cuts out the framing rect, so barcodes held
     * upright on screen read the same way to the decoder.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int portraitWidth = height;
        int portraitHeight = width;
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(rotated, portraitWidth, portraitHeight,
                rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
