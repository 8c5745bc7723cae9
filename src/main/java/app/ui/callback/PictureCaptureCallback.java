/*
 * Receives a captured picture for FaceCameraActivity, decodes it (turned upright by the result's
 * rotation) and hands the bitmap to FaceCameraActivity.onPictureReady, which saves and crops it.
 * JPEG results, and DNG results on Android N and above, take the same call. Any other format
 * throws UnsupportedOperationException.
 */
package app.ui.callback;

import android.graphics.Bitmap;
import android.os.Build;

import com.lorlemex.rentalhouse.view.activity.FaceCameraActivity;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.PictureFormat;

/**
 * 图片拍摄回调
 */
public class PictureCaptureCallback extends CameraListener {
    public final FaceCameraActivity activity;

    public PictureCaptureCallback(FaceCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(final PictureResult result) {

        // 解码后的位图交给页面保存、裁剪
        BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                activity.onPictureReady(bitmap);
            }
        };

        if (result.getFormat() == PictureFormat.JPEG) {
            result.toBitmap(-1, -1, callback);
        } else if (result.getFormat() == PictureFormat.DNG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result.toBitmap(-1, -1, callback);
        } else {
            throw new UnsupportedOperationException(
                    "PictureResult.toBitmap() does not support this picture format: "
                            + result.getFormat());
        }
    }
}
