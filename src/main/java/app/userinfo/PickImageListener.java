/*
 * Starts picking a photo on a debounced click. It records the clicked slot in the activity's
 * pickPosition, then opens the photo picker with the paths already selected.
 */
package app.userinfo;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoEditActivity;

public class PickImageListener extends DebouncedClickListener {
    private final UserInfoEditActivity.PhotoAdapter.PhotoViewHolder holder;
    private final int position;

    public PickImageListener(UserInfoEditActivity.PhotoAdapter.PhotoViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        // editPosition is written first, so it already holds this slot by the time the picker is
        // shown.
        holder.adapter.activity.editPosition = position;
        holder.adapter.activity.showPhotoPicker(1, null,
                holder.adapter.activity.getUploadedUrls(), false);
    }
}
