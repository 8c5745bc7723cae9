/*
 * Debounced click handler that shows the front ID-card image from the detail screen's applyDetail
 * in ImagesPreviewActivity, as a one-item list opened at index 0.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import app.util.ViewUtils;
import com.lorlemex.rentalhouse.view.activity.DetailActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

import java.util.ArrayList;

public class IdCardFrontClickListener extends DebouncedClickListener
{
    public final DetailActivity activity;
    public IdCardFrontClickListener(DetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v)
    {
        ArrayList<String> list = new ArrayList<>();
        // The URL is read at click time from whatever applyDetail the activity holds at that
        // moment.
        list.add(ViewUtils.newBuilder("").append(this.activity.applyDetail.getIdCardUrlFront()).toString());
        ImagesPreviewActivity.start(this.activity, list, 0);
    }
}
