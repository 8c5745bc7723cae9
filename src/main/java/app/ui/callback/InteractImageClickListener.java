/*
 * Debounced click on a question image that opens the full-screen preview over all of the
 * question's pictures, starting at this image's position.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.QuestionInteractActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

public class InteractImageClickListener extends DebouncedClickListener {

    private final QuestionInteractActivity activity;
    private final int position;
    private final CustomRoundAngleImageView imageView;

    public InteractImageClickListener(QuestionInteractActivity activity, int position, CustomRoundAngleImageView imageView) {
        this.activity = activity;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onSingleClick(View v) {
        // The picture list is read from the activity's current detail at click time rather than
        // captured at construction, so the preview reflects the most recently loaded detail.
        ImagesPreviewActivity.start(activity, activity.detail.getPics(), position);
    }
}
