/*
 * Turns a saved camera shot into only the region under the on-screen hint frame: preview
 * coordinates are scaled into bitmap pixels, the region is cropped and rotated, the file is
 * rewritten at the same path, and that path is emitted, with any exception reported as an error.
 */
package app.ui.callback;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.push.util.PushUtils;
import app.ui.feedback.DensityUtils;
import com.lorlemex.rentalhouse.view.activity.IdCardCameraActivity;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class ImageCropSubscriber implements Observable.OnSubscribe<String> {

    private final IdCardCameraActivity activity;
    private final String imagePath;

    public ImageCropSubscriber(IdCardCameraActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void call(Subscriber<? super String> object) {
        Observer<? super String> subscriber = object;
        try {
            // Crop the hint frame area out of the captured picture, rotate it and compress it in place
            Bitmap bitmap = PushUtils.decodeBitmapFromFile(new File(imagePath));
            // Preview views must already be measured, since all scaling uses bitmap height over
            // preview height; for a 4000x3000 bitmap, preview height 1500 and screen width 1080:
            // scaled extent 2000, offset (2000-1080)/2 + 324 = 784, left = 784*3000/1500 = 1568.
            int previewHeight = activity.previewImage.getMeasuredHeight();
            int previewItemHeight = bitmap.getWidth() * previewHeight / bitmap.getHeight();
            int previewWidthPixels = (previewItemHeight - DensityUtils.getScreenWidth(activity)) / 2 + (DensityUtils.getScreenWidth(activity) * 3 / 10);
            int left = previewWidthPixels * bitmap.getHeight() / previewHeight;
            int top = activity.hintView.getTop() * bitmap.getHeight() / previewHeight;
            int width = activity.hintView.getMeasuredWidth() * bitmap.getHeight() / previewHeight;
            int height = activity.hintView.getMeasuredHeight() * bitmap.getHeight() / previewHeight;
            Matrix matrix = new Matrix();
            matrix.postRotate(270);
            // The crop rectangle is in unrotated bitmap coordinates; a rectangle past the bitmap's
            // edges makes createBitmap throw, which reaches the catch below.
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, left, top, width, height, matrix, true);
            PushUtils.deleteFileIfExists(imagePath);
            PushUtils.saveBitmapToPath(imagePath, resizedBitmap);
            PushUtils.compressImageFile(imagePath, imagePath, 400);
            subscriber.onNext(imagePath);
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
