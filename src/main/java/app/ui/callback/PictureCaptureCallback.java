/*
 * Receives a captured picture for FaceCameraActivity and passes result.b and result.a to
 * c.k.a.g_2.a with an empty c.k.a.a_2 callback. JPEG results, and DNG results on Android N and
 * above, take the same call. Any other format throws UnsupportedOperationException.
 */
package app.ui.callback;

import android.graphics.BitmapFactory;
import android.os.Build;

import com.lorlemex.rentalhouse.view.activity.FaceCameraActivity;

/**
 * 图片拍摄回调
 */
public class PictureCaptureCallback extends c.k.a.c_2 {
    public final FaceCameraActivity activity;

    public PictureCaptureCallback(FaceCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final c.k.a.n result) {

        // 解码后的位图未被使用
        c.k.a.a_2 callback = new c.k.a.a_2() {
        };

        if (result.c == c.k.a.o.j.JPEG) {
            c.k.a.g_2.a(result.b, -1, -1, new BitmapFactory.Options(), result.a, callback);
        } else if (result.c == c.k.a.o.j.DNG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            c.k.a.g_2.a(result.b, -1, -1, new BitmapFactory.Options(), result.a, callback);
        } else {
            throw new UnsupportedOperationException(
                    "PictureResult.toBitmap() does not support this picture format: "
                            + result.c);
        }
    }
}
