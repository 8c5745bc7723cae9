/*
 * Opens the image preview screen on the enrollment's face photo, starting at index 0, when the
 * avatar is tapped; the base class debounces the taps.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.EnrollmentDetailActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

import java.util.ArrayList;

public class EnrollmentAvatarPreviewClickListener extends DebouncedClickListener {
    public final EnrollmentDetailActivity activity;

    public EnrollmentAvatarPreviewClickListener(EnrollmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ArrayList<String> urls = new ArrayList<>();
        // The empty-string prefix turns a null URL into the text "null", so the list never holds a
        // null entry.
        urls.add("" + activity.detail.getFaceUrl());
        ImagesPreviewActivity.start(activity, urls, 0);
    }
}
