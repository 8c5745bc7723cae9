/*
 * Opens the full-screen image preview on a debounced click. It passes the activity's whole
 * photoPaths list with the clicked position, so the preview starts at that image.
 */
package app.userinfo;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoEditActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

public class PreviewImageListener extends DebouncedClickListener {
    private final UserInfoEditActivity.PhotoAdapter.PhotoViewHolder holder;
    private final int position;

    public PreviewImageListener(UserInfoEditActivity.PhotoAdapter.PhotoViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        CustomRoundAngleImageView image = holder.imageView;
        // The position was fixed when this listener was built, and it must still be a valid index
        // into photoUrls at click time.
        ImagesPreviewActivity.start(holder.adapter.activity, holder.adapter.activity.photoUrls,
                position);
    }
}
