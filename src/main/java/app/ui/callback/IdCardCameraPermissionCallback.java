/*
 * Opens the ID card camera once permission is granted, but only while the activity's cameraActive
 * flag is set and its cameraView is not null; the granted list itself is not read.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.IdCardCameraActivity;
import com.otaliastudios.cameraview.CameraView;

import java.util.List;

public class IdCardCameraPermissionCallback implements IdCardCameraActivity.IdCardCameraCallback {

    private final IdCardCameraActivity activity;

    public IdCardCameraPermissionCallback(IdCardCameraActivity activity) {
        this.activity = activity;
    }

    public void onPermissionGranted(List<String> granted) {
        if (activity.cameraActive) {
            CameraView cameraView = activity.cameraView;
            if (null != cameraView) {
                cameraView.open();
            }
        }
    }
}
