package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.EnrollmentDetailActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

import java.util.ArrayList;

/**
 * Tap on the back (emblem side) ID card picture of the enrolment summary: opens it full screen.
 */
public class ImagePreviewClickListener extends DebouncedClickListener {
    public final EnrollmentDetailActivity activity;

    public ImagePreviewClickListener(EnrollmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add("" + activity.detail.getIdCardUrlBack());
        ImagesPreviewActivity.start(activity, urls, 0);
    }
}
