/*
 * Opens the camera view of FaceCameraActivity once permissions are granted. It does so only while
 * the activity still marks the camera active and the view exists.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.FaceCameraActivity;

import java.util.List;

/**
 * 人脸相机权限监听器
 */
public class FaceCameraPermissionListener implements FaceCameraActivity.FaceCameraCallback {
    public final FaceCameraActivity activity;

    public FaceCameraPermissionListener(FaceCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions) {
        if (activity.cameraActive && activity.cameraView != null) {
            activity.cameraView.open();
        }
    }
}
