/*
 * Reports the end of an auto-focus pass to the handler set by CameraManager.requestAutoFocus,
 * 1.5 s later, so the decode loop focuses again at that pace.
 */
package app.scan.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public final class AutoFocusCallback implements Camera.AutoFocusCallback {

    public static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    public Handler autoFocusHandler;
    public int autoFocusMessage;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler handler = autoFocusHandler;
        if (handler != null) {
            Message message = handler.obtainMessage(autoFocusMessage, success);
            handler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
            autoFocusHandler = null;
        }
    }
}
