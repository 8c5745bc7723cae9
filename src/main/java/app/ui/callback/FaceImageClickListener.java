package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.EnrollmentDetailActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

/**
 * Tap on one attachment of the enrolment summary: opens the preview of all attachments at that
 * attachment.
 */
public class FaceImageClickListener extends DebouncedClickListener {
    public final EnrollmentDetailActivity activity;
    public final int index;

    public FaceImageClickListener(EnrollmentDetailActivity activity, int index, CustomRoundAngleImageView image) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSingleClick(View v) {
        ImagesPreviewActivity.start(activity, activity.detail.getAttachmentUrls(), index);
    }
}
