/*
 * Image-load callback for the images screen that, once a bitmap drawable is ready, appends a new
 * full-width ImageView to the container, sized to the bitmap's aspect ratio, and loads the
 * resource at this listener's index into it.
 */
package app.ui.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import app.ui.feedback.DensityUtils;
import image.load.ImageCallback;
import image.load.ImageLoader;
import com.lorlemex.rentalhouse.view.activity.ImagesActivity;

public class ImageLoadListener implements ImageCallback {

    private final ImagesActivity activity;
    private final int index;

    public ImageLoadListener(ImagesActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public boolean onReady(Drawable drawable, String model) {
        // Drawables other than GlideBitmapDrawable are skipped, so nothing is appended for them.
        if (drawable != null && (drawable instanceof GlideBitmapDrawable)) {
            Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.bottomMargin = 10;
            layoutParams.weight = DensityUtils.getScreenWidth(activity) - 20;
            // Height keeps the bitmap's aspect ratio over the width left after subtracting 20 for
            // the side margins: if getScreenWidth returns 1080 and the bitmap is 500x250, the height is
            // 1060*250/500 = 530.
            layoutParams.height = (DensityUtils.getScreenWidth(activity) - 20) * bitmap.getHeight() / bitmap.getWidth();
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.fromView(imageView).displayResource(activity.imageIds.get(index), imageView, ImageLoader.defaultOptions);
            // Views are appended in the order onReady fires, so with several listeners the
            // container order follows load completion rather than index order.
            activity.container.addView(imageView);
        }
        return false;
    }

    @Override
    public boolean onError(Exception error, String model) {
        return false;
    }
}
