/*
 * Opens the full-screen image preview on the back side of the ID card from the detail screen, with
 * repeated taps debounced.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.view.activity.DetailActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

import java.util.ArrayList;

public class IdCardBackPreviewClick extends DebouncedClickListener {
    private final DetailActivity activity;

    public IdCardBackPreviewClick(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        ArrayList<String> paths = new ArrayList<>();
        // Prefixing "" turns a null URL into the text "null" rather than a null entry; the list
        // holds one image, so index 0 is always opened.
        paths.add("" + activity.applyDetail.getIdCardUrlBack());
        ImagesPreviewActivity.start(activity, paths, 0);
    }
}
