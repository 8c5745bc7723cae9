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
import java.util.List;

public final class CameraManager {

    public static CameraManager instance;

    /** Frame line width in px, from the ViewfinderView attributes. */
    public static int lineWidth;
    /** Size of the framing rect in screen px; 0 or more than the screen means the whole screen. */
    public static int framingRectWidth;
    public static int framingRectHeight;

    public final Context context;
    /** Always true on the API levels the app runs on: each frame is asked for once. */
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
     * turns the display to portrait. Throws IOException when no camera can be opened.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera opened;
            try {
                opened = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException(e);
            }
            if (opened == null) {
                throw new IOException("no camera");
            }
            camera = opened;
            camera.setPreviewDisplay(holder);
            screenResolution = new Point(DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context));
            Camera.Parameters parameters = camera.getParameters();
            cameraResolution = findPreviewSize(parameters, screenResolution);
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            try {
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                cameraResolution = new Point(size.width, size.height);
            }
            camera.setDisplayOrientation(90);
        }
    }

    /** The preview size whose landscape shape is nearest to the portrait screen turned sideways. */
    public static Point findPreviewSize(Camera.Parameters parameters, Point screen) {
        int wantLong = Math.max(screen.x, screen.y);
        int wantShort = Math.min(screen.x, screen.y);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size current = parameters.getPreviewSize();
        Point best = current != null ? new Point(current.width, current.height) : new Point(wantLong, wantShort);
        if (sizes == null) {
            return best;
        }
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs(size.width - wantLong) + (long) Math.abs(size.height - wantShort);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = new Point(size.width, size.height);
            }
        }
        return best;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            if (!useOneShotPreviewCallback) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            previewCallback.previewHandler = null;
            previewCallback.previewMessage = 0;
            autoFocusCallback.autoFocusHandler = null;
            autoFocusCallback.autoFocusMessage = 0;
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message (obj = YUV data, arg1/arg2 = size). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.previewHandler = handler;
            previewCallback.previewMessage = message;
            if (useOneShotPreviewCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    /** Focuses once; the end of the pass is reported to handler as message. */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.autoFocusHandler = handler;
            autoFocusCallback.autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // focusing is not available in this state; scanning goes on without it
                e.printStackTrace();
            }
        }
    }

    /** The centred scan area in screen px, or null while no camera is open. */
    public Rect getFramingRect() {
        if (camera == null || screenResolution == null) {
            return null;
        }
        int width = framingRectWidth <= 0 || framingRectWidth > screenResolution.x ? screenResolution.x : framingRectWidth;
        int height = framingRectHeight <= 0 || framingRectHeight > screenResolution.y ? screenResolution.y : framingRectHeight;
        int left = (screenResolution.x - width) / 2;
        int top = (screenResolution.y - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * The framing rect in the coordinates of a preview frame turned to portrait (cameraResolution.y
     * wide, cameraResolution.x high).
     */
    public Rect getFramingRectInPreview() {
        Rect frame = getFramingRect();
        if (frame == null || cameraResolution == null) {
            return null;
        }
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
        if (rect == null || rect.width() <= 0 || rect.height() <= 0
                || rect.right > portraitWidth || rect.bottom > portraitHeight) {
            rect = new Rect(0, 0, portraitWidth, portraitHeight);
        }
        return new PlanarYUVLuminanceSource(rotated, portraitWidth, portraitHeight,
                rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
