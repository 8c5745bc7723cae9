/*
 * Shows one image, picked by an int from the fragment arguments, in a pinch-zoom view with a
 * tappable error mask. onCreate sets the load options and the result callback. onActivityCreated
 * binds the views, wires the taps and runs the first load, and loadImage runs the load again for
 * retries. Each load turns the int into a URI through the loader's getResourceUri. The callback
 * writes loadFailed and the image tap reads it, so the host activity learns whether the last load
 * failed.
 */
package imagepreview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.widget.PinchImageView;

import app.fragment.picker.ImagePickerFragment;
import image.load.ImageCallback;
import image.load.ImageLoader;
import image.load.ImageOptions;

public class IndexPreviewFragment extends ImagePickerFragment {

    public static final int DEFAULT_POSITION = 0;

    public int imageIndex;
    public PinchImageView pinchImage;
    public View errorView;

    public ImageOptions requestOptions;
    public ImageCallback loadListener;
    public boolean loadFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The int is read under the key "path", and getInt yields 0 when that key is absent.
        this.imageIndex = bundle.getInt("path");
        ImageOptions options = new ImageOptions();
        // One drawable covers placeholder, empty image and error image, so only errorView tells a
        // failure apart from loading.
        options.placeholderResId = R.drawable.preview_image_placeholder;
        options.emptyResId = R.drawable.preview_image_placeholder;
        options.errorResId = R.drawable.preview_image_placeholder;
        this.requestOptions = options;
        this.loadListener = new ImageCallback() {

            @Override
            public boolean onError(Exception e, String path) {
                // Records the failure for later taps and shows the mask that the user taps to
                // retry.
                errorView.setVisibility(View.VISIBLE);
                loadFailed = true;
                return false;
            }

            @Override
            public boolean onReady(Drawable drawable, String path) {
                errorView.setVisibility(View.GONE);
                loadFailed = false;
                return false;
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Whatever the superclass returns is ignored, and the view is always the inflated
        // fragment_preview layout, not attached to the container.
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        pinchImage = view.findViewById(R.id.image_item);
        errorView = view.findViewById(R.id.mask_error);
        ImageView finishView = view.findViewById(R.id.button_finish);
        pinchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a host activity that implements IndexPreviewClickListener is told about
                // taps, and any other host ignores them.
                if (getActivity() != null && getActivity() instanceof IndexPreviewClickListener) {
                    ((IndexPreviewClickListener) getActivity()).onPreviewClicked(loadFailed);
                }
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage();
            }
        });
        loadImage();
    }

    public final void loadImage() {
        // Clears a previous failure before the retry, so a tap during the new load reports false.
        errorView.setVisibility(View.GONE);
        loadFailed = false;
        Context context = getContext();
        ImageLoader imageLoader = new ImageLoader(Glide.with(context), context);
        // The URI is built on each call from the current imageIndex, so if imageIndex changes
        // before a retry, the retry loads a different image.
        imageLoader.display(imageLoader.getResourceUri(imageIndex), pinchImage, requestOptions, loadListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pinchImage != null) {
            // Drops the drawable so the destroyed view no longer holds the loaded image.
            pinchImage.setImageDrawable(null);
        }
    }


    public interface IndexPreviewClickListener {

        void onPreviewClicked(boolean failed);
    }
}
