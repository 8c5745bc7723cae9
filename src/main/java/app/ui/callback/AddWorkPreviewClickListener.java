/*
 * Debounced click on an add-work photo that opens the image preview at this row's position. It
 * passes the activity's whole photoPaths list, not just the clicked path, so the preview can move
 * between photos.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.AddWorkActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

public class AddWorkPreviewClickListener extends DebouncedClickListener {
    public final AddWorkActivity.WorkPhotoAdapter.WorkPhotoViewHolder holder;
    public final int position;

    public AddWorkPreviewClickListener(AddWorkActivity.WorkPhotoAdapter.WorkPhotoViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        ImagesPreviewActivity.start(holder.adapter.activity, holder.adapter.activity.photoPaths, position);
    }
}
