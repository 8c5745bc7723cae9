/*
 * Debounced click handler that opens ImagesPreviewActivity on the face photo from the detail
 * screen's applyDetail, passed as a one-item list starting at index 0.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import app.util.ViewUtils;
import com.lorlemex.rentalhouse.view.activity.DetailActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

import java.util.ArrayList;

public class DetailFaceImageClickListener extends DebouncedClickListener
{
    public final DetailActivity activity;
    public DetailFaceImageClickListener(DetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v)
    {
        ArrayList<String> list = new ArrayList<>();
        // The URL is read at click time, so it comes from whatever applyDetail the activity holds
        // at that moment.
        list.add(ViewUtils.newBuilder("").append(this.activity.applyDetail.getFaceUrl()).toString());
        ImagesPreviewActivity.start(this.activity, list, 0);
    }
}
