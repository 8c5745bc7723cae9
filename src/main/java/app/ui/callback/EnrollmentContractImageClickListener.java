/*
 * Opens the image preview on the enrollment contract's attachment URLs, starting at the tapped
 * attachment's position.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.EnrollmentContractActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

public class EnrollmentContractImageClickListener extends DebouncedClickListener {
    private final EnrollmentContractActivity.ImageAdapter.ImageViewHolder adapterHolder;
    private final int position;

    public EnrollmentContractImageClickListener(final EnrollmentContractActivity.ImageAdapter.ImageViewHolder adapterHolder, final int position) {
        this.adapterHolder = adapterHolder;
        this.position = position;
    }

    @Override
    public void onSingleClick(final View v) {
        CustomRoundAngleImageView image = adapterHolder.image;
        // The activity's own attachmentUrls list is passed, and
        // EnrollmentContractRemoveClickListener shortens that list, so position must still be in
        // range when the tap arrives.
        ImagesPreviewActivity.start(adapterHolder.adapter.activity, adapterHolder.adapter.activity.attachmentUrls, position);
    }
}
