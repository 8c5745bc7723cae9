/*
 * Autofocus callback that restores the focus mode saved before a tap-to-focus pass, whether
 * focusing succeeded or not.
 */
package app.scan;

import android.hardware.Camera;

public class FocusModeRestorer implements Camera.AutoFocusCallback
{

    public final String focusMode;

    public FocusModeRestorer(CaptureFragment captureFragment, String focusMode)
    {
        this.focusMode = focusMode;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera)
    {
        Camera.Parameters params = camera.getParameters();
        params.setFocusMode(this.focusMode);
        camera.setParameters(params);
    }
}
