/*
 * Opens the full-screen image preview on a work item's repair photos, starting at the photo whose
 * index was given when the listener was built.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.WorkDetailActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

public class WorkDetailImageClickListener extends DebouncedClickListener {
    private final WorkDetailActivity activity;
    private final int position;
    private final CustomRoundAngleImageView imageView;

    public WorkDetailImageClickListener(WorkDetailActivity activity, int position, CustomRoundAngleImageView imageView) {
        this.activity = activity;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onSingleClick(final View v) {
        // The photo list is read from activity.workItem at tap time, so workItem must be loaded
        // and position must still be a valid index into that list when the tap arrives.
        ImagesPreviewActivity.start(activity, activity.workItem.getRepairPhotos(), position);
    }
}
