/*
 * Saves a picture of the QR code dialog's content as a PNG in the public Pictures folder, then
 * shows the saved path in a toast and closes the dialog. The snapshot is taken only when the
 * dialog has a buildItem, but the dialog is dismissed either way. The content view is drawn into a
 * new bitmap with a white background and written to disk, and its drawing cache is released
 * afterwards.
 */
package app.dialog.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import app.push.util.PushUtils;
import app.util.ViewUtils;

import com.lorlemex.rentalhouse.view.dialog.QRCodeShowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SaveQrCodeListener implements View.OnClickListener{

    public final QRCodeShowDialog dialog;

    public final Context context;

    public SaveQrCodeListener(QRCodeShowDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (dialog.buildItem != null) {
            // The file name is acme_ followed by the millisecond clock, for example
            // acme_123456789, so saves made at different moments get different files.
            String name = ViewUtils.newBuilder("acme_").append(System.currentTimeMillis()).toString();
            // INVISIBLE rather than GONE keeps the layout's space, so the container's size does
            // not shift before it is measured below.
            dialog.bottomLayout.setVisibility(View.INVISIBLE);
            View view = dialog.contentContainer;
            view.setDrawingCacheEnabled(true);
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            view.setDrawingCacheBackgroundColor(0xffffffff);
            // The view must already be laid out, because a zero width or height makes
            // Bitmap.createBitmap throw.
            int width = view.getWidth();
            int height = view.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Painting white first makes transparent parts of the view come out white in the PNG.
            canvas.drawColor(Color.WHITE);
            view.layout(0, 0, width, height);
            view.draw(canvas);

            String absolutePath = "";
            try {
                // Without mounted external storage, the thrown exception skips the write and is
                // only printed.
                if (!Environment.getExternalStorageState(

                ).equals(Environment.MEDIA_MOUNTED)) {
                    throw new Exception("创建文件失败!");
                }
                File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath(), name + ".png");
                FileOutputStream out = new FileOutputStream(file);
                absolutePath = file.getAbsolutePath();
                // PNG is lossless, so the quality value 90 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                absolutePath = "";
                e.printStackTrace();
            }
            view.destroyDrawingCache();
            if (!absolutePath.isEmpty()) {
                PushUtils.scanMedia(context);
                Toast.makeText(context, "图片保存路径：" + absolutePath, Toast.LENGTH_SHORT).show();
            }
        }
        dialog.dismiss();
    }
}
