/*
 * Opens the image preview on the front ID card photo, starting at index 0, when it is tapped; the
 * base class debounces the taps.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.EnrollmentDetailActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

import java.util.ArrayList;

public class EnrollmentIdCardPreviewClickListener extends DebouncedClickListener {
    public final EnrollmentDetailActivity activity;

    public EnrollmentIdCardPreviewClickListener(EnrollmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ArrayList<String> urls = new ArrayList<>();
        // The empty-string prefix turns a null URL into the text "null", so the list never holds a
        // null entry.
        urls.add("" + activity.detail.getIdCardUrlFront());
        ImagesPreviewActivity.start(activity, urls, 0);
    }
}
