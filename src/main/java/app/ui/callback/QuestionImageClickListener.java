/*
 * Opens the image preview on the question detail's pictures, starting at the tapped picture's
 * position.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.QuestionDetailActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

public class QuestionImageClickListener extends DebouncedClickListener {
    private final QuestionDetailActivity activity;
    private final int position;
    private final CustomRoundAngleImageView imageView;

    public QuestionImageClickListener(QuestionDetailActivity activity, int position, CustomRoundAngleImageView imageView) {
        this.activity = activity;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onSingleClick(final View v) {
        // The pictures are read from activity.detail at tap time, so detail must already be loaded
        // and position must lie inside that list when the tap arrives.
        ImagesPreviewActivity.start(activity, activity.detail.getPics(), position);
    }
}
