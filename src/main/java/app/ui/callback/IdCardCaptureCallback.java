/*
 * When a capture result arrives, builds a JPEG path in the external cache directory named after
 * the current time. It then passes the result's bytes, that file and a Handler for the calling
 * thread to a new f_2 run through c.k.a.t.f_2.a.
 */
package app.ui.callback;

import android.os.Handler;

import c.k.a.c_2;
import c.k.a.d_2;
import c.k.a.f_2;
import c.k.a.g_2;
import c.k.a.m;
import c.k.a.n;
import com.lorlemex.rentalhouse.view.activity.IdCardCameraActivity;

import java.io.File;

public class IdCardCaptureCallback extends c_2 {

    private final IdCardCameraActivity activity;

    public IdCardCaptureCallback(IdCardCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(n result) {
        // Millisecond timestamps keep file names distinct between captures unless two captures
        // land in the same millisecond.
        File file = new File(activity.getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".jpg");
        m listener = new m() {
        };
        byte[] data = result.b;
        d_2 mode = g_2.a;
        Handler handler = new Handler();
        c.k.a.t.f_2.a(new f_2(data, file, handler, listener));
    }
}
