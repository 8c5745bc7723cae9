/*
 * Shows one image, named by a path string from the fragment arguments, in a pinch-zoom view with a
 * tappable error mask. onCreate builds the load options and the result callback. onActivityCreated
 * binds the views, wires the taps and runs the first load, and loadImage runs the load again when
 * the user retries. The callback writes the loadFailed flag and the image tap reads it, so the
 * host activity learns whether the last load failed. The views must be bound before loadImage
 * runs, because both loadImage and the callback use errorView.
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

public class PreviewFragment extends ImagePickerFragment {

    public static final int DEFAULT_POSITION = 0;

    public String imagePath;
    public PinchImageView pinchImage;
    public View errorView;

    public ImageOptions requestOptions;
    public ImageCallback loadListener;
    public boolean loadFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments must be set before the fragment is created, because a null bundle would
        // throw here.
        this.imagePath = bundle.getString("path");
        ImageOptions options = new ImageOptions();
        // One drawable serves as placeholder, empty image and error image, so a failed load looks
        // like loading and only errorView shows the failure.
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
        // Whatever the superclass returns is ignored, and the view is always the inflated
        // fragment_preview layout, not yet attached to the container.
        super.onCreateView(inflater, container, savedInstanceState);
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
                // Only a host activity that implements PreviewClickListener hears about taps, and
                // any other host ignores them.
                if (getActivity() != null && getActivity() instanceof PreviewClickListener) {
                    ((PreviewClickListener) getActivity()).onPreviewClicked(loadFailed);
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
        // Every call builds a new ImageLoader, bound to this fragment's context through
        // Glide.with.
        ImageLoader imageLoader = new ImageLoader(Glide.with(context), context);
        imageLoader.display(imagePath, pinchImage, requestOptions, loadListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pinchImage != null) {
            // Drops the drawable so the destroyed view no longer holds the loaded image.
            pinchImage.setImageDrawable(null);
        }
    }

    public interface PreviewClickListener {

        void onPreviewClicked(boolean failed);
    }
}
