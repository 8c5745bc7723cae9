/*
 * Wraps a Glide RequestManager and a Context to load images into ImageViews. Building the loader
 * from a view or from an activity fixes which lifecycle the requests follow. display resolves the
 * options, then either shows the empty drawable for a blank address or starts a Glide request.
 * That request's listener loops GIFs and passes each outcome to an ImageCallback. displayResource
 * turns a drawable id into an android.resource URI and sends it down the same path.
 */
package image.load;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Objects;
import com.lorlemex.rentalhouse.R;

public class ImageLoader {

    /**
     * display uses this whenever it gets null options. All three drawables share one id, which
     * differs from the field defaults that plainOptions keeps.
     */
    public static ImageOptions defaultOptions =
            new ImageOptions(R.drawable.image_placeholder,
                             R.drawable.image_placeholder,
                             R.drawable.image_placeholder);
    public static ImageOptions plainOptions = new ImageOptions();

    public RequestManager requestManager;
    public Context context;

    public ImageLoader(RequestManager requestManager, Context context) {
        this.requestManager = requestManager;
        this.context = context;
    }

    /**
     * 根据显示图片的View创建
     */
    public static ImageLoader fromView(View view) {
        // Glide.with on the view's context ties the request to that context's lifecycle. The same
        // context is kept for resource lookups.
        return new ImageLoader(Glide.with(view.getContext()), view.getContext());
    }

    /**
     * 当访问的context是activity时调用
     *
     * @param fa 用于确定图片加载的生命周期
     */
    public static ImageLoader fromActivity(FragmentActivity fa) {
        // Requests follow the activity's lifecycle, but only the application context is kept, so
        // the loader does not hold the activity.
        return new ImageLoader(Glide.with(fa), fa.getApplicationContext());
    }

    public final void display(String uri, ImageView img, ImageOptions options, ImageCallback callback) {
        // With no request manager or target view there is nothing to load into, so the call does
        // nothing and no callback fires.
        if (requestManager == null || img == null) {
            return;
        }
        // The fallback is the one shared static instance, so changing its fields changes every
        // later call that passes null.
        if (options == null) {
            options = defaultOptions;
        }
        // 地址为空时显示空图
        if (TextUtils.isEmpty(uri)) {
            // A null or empty address skips Glide entirely. The empty drawable is set directly and
            // the callback is never told about it.
            img.setImageDrawable(context.getResources()
                                        .getDrawable(options.emptyResId));
            return;
        }
        // The anonymous listener below needs a value that is effectively final, and options is
        // reassigned above.
        final ImageOptions loadOptions = options;
        RequestListener listener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String url,
                                       Target<GlideDrawable> target, boolean b) {
                if (callback != null) {
                    callback.onError(e, url == null ? null : url);
                }
                // Returning false lets Glide carry on with its own handling, so the error drawable
                // is still shown after the callback runs.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable,
                                           String url,
                                           Target<GlideDrawable> target,
                                           boolean b, boolean b1) {
                // A loop count of -1 makes Glide repeat the GIF without end, and start begins
                // playback at once. This happens only when the options ask for it and the result
                // is a GIF.
                if (loadOptions.loopGif && glideDrawable instanceof GifDrawable) {
                    ((GifDrawable) glideDrawable).setLoopCount(-1);
                    ((GifDrawable) glideDrawable).start();
                }
                if (callback != null) {
                    callback.onReady(glideDrawable, url == null ? null : url);
                }
                // Returning false leaves it to Glide to put the drawable on the view.
                return false;
            }
        };

        // The placeholder shows until the load completes. In parallel, a 0.1-scale thumbnail is
        // requested; for a 1000×800 target that is a 100×80 version. The error drawable replaces
        // both if the load fails.
        this.requestManager.load(uri)
                            .listener(listener)
                           .diskCacheStrategy(Objects.requireNonNull(options).diskCacheStrategy)
                           .error(options.errorResId)
                           .placeholder(options.placeholderResId)
                           .thumbnail(0.1f)
                           .into(img);
    }

    public void displayResource(int resourceId, ImageView img, ImageOptions options) {
        // No callback is passed, so the caller never learns of success or failure. Null options
        // still fall back to defaultOptions.
        String uri = getResourceUri(resourceId);
        display(uri, img, options, null);
    }

    public final String getResourceUri(int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                         context.getPackageName() + "/" + resourceId).toString();
    }

}
