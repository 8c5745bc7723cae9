/*
 * Hands one preview frame to the handler set by CameraManager.requestPreviewFrame, then forgets
 * the handler so that each request yields exactly one frame.
 */
package app.scan.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

public final class PreviewCallback implements Camera.PreviewCallback {

    public final CameraManager manager;
    public Handler previewHandler;
    public int previewMessage;

    public PreviewCallback(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = manager.cameraResolution;
        Handler handler = previewHandler;
        if (handler != null) {
            handler.obtainMessage(previewMessage, resolution.x, resolution.y, data).sendToTarget();
            previewHandler = null;
        }
    }
}
