/*
 * Opens the image preview of the detail screen's attachments at the tapped position, with repeated
 * taps debounced.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.view.activity.DetailActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

import java.util.ArrayList;

public class FaceImagePreviewClick extends DebouncedClickListener {
    private final DetailActivity activity;
    private final int position;
    private final CustomRoundAngleImageView image;

    public FaceImagePreviewClick(DetailActivity activity, int position, CustomRoundAngleImageView imageView) {
        this.activity = activity;
        this.position = position;
        this.image = imageView;
    }

    @Override
    public void onSingleClick(View view) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add("" + activity.applyDetail.getFaceUrl());
        // The preview receives the attachment URL list and starts at position, so position must be
        // a valid index into getAttachmentUrls() or the preview has no matching image to open.
        ImagesPreviewActivity.start(activity, activity.applyDetail.getAttachmentUrls(), position);

    }
}
