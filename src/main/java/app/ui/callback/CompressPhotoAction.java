/*
 * Reworks a photo from the face camera screen. It decodes the file, crops it, writes the cropped
 * bitmap back to the same path and compresses it in place. It then passes the path to the
 * subscriber given to call, or passes the exception if any step throws.
 */
package app.ui.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.WindowManager;

import app.push.util.PushUtils;
import com.lorlemex.rentalhouse.view.activity.FaceCameraActivity;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class CompressPhotoAction implements Observable.OnSubscribe<String> {
    private final FaceCameraActivity activity;
    private final String path;

    public CompressPhotoAction(FaceCameraActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        Observer<? super String> observer = subscriber;
        try {
            final Bitmap bitmap = PushUtils.decodeBitmapFromFile(new File(path));
            // keep only the part of the photo above the control bar's share of the screen height
            final Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() * activity.controlBar.getHeight() / ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight(), new Matrix(), true);
            PushUtils.deleteFileIfExists(path);
            PushUtils.saveBitmapToPath(path, b);
            PushUtils.compressImageFile(path, path, 400);
            observer.onNext(path);
        } catch (Exception e) {
            observer.onError(e);
        }
    }
}
