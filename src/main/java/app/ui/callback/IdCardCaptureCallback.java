/*
 * When a capture result arrives, builds a JPEG path in the external cache directory named after
 * the current time and writes the result's bytes there in the background; the written file comes
 * back on the calling thread to IdCardCameraActivity.onPictureSaved.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.IdCardCameraActivity;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;

import java.io.File;

public class IdCardCaptureCallback extends CameraListener {

    private final IdCardCameraActivity activity;

    public IdCardCaptureCallback(IdCardCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(PictureResult result) {
        // Millisecond timestamps keep file names distinct between captures unless two captures
        // land in the same millisecond.
        File file = new File(activity.getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".jpg");
        FileCallback listener = new FileCallback() {
            @Override
            public void onFileReady(File savedFile) {
                activity.onPictureSaved(savedFile);
            }
        };
        byte[] data = result.getData();
        CameraUtils.writeToFile(data, file, listener);
    }
}
