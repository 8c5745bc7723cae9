/*
 * A reusable Glide listener for bitmap loads. It passes errors and results to an ImageCallback,
 * wrapping each bitmap in a BitmapDrawable built from the owning loader's resources.
 */
package image.load;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageRequestListener implements RequestListener {
    public final ImageLoader loader;
    public final ImageCallback callback;

    public ImageRequestListener(ImageLoader loader, ImageCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // The cast assumes the request model is a String address; any other model type throws
        // ClassCastException here.
        String uri = (String) model;
        if (callback != null) {
            callback.onError(e, uri == null ? null : uri);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The resource must be a Bitmap, so this listener only suits bitmap requests. If the
        // loader has no context, the result is dropped without a callback. Returning false leaves
        // showing the image to Glide.
        Bitmap bitmap = (Bitmap) resource;
        String uri = (String) model;
        if (callback != null && loader.context != null) {
            callback.onReady(new BitmapDrawable(loader.context.getResources(), bitmap), uri == null ? null : uri);
        }
        return false;
    }
}
