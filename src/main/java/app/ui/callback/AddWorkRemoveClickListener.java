/*
 * Removes one photo from the add-work screen: it drops that path's uploaded entry, removes the
 * path from photoPaths, then refreshes the adapter.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.AddWorkActivity;

public class AddWorkRemoveClickListener extends DebouncedClickListener {
    public final AddWorkActivity.WorkPhotoAdapter.WorkPhotoViewHolder holder;
    public final int position;

    public AddWorkRemoveClickListener(AddWorkActivity.WorkPhotoAdapter.WorkPhotoViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        // The map entry must go first, while photoPaths.get(position) still returns this photo;
        // after the list removal that index points at the next one.
        holder.adapter.activity.uploadedPathMap.remove(holder.adapter.activity.photoPaths.get(position));
        holder.adapter.activity.photoPaths.remove(position);
        holder.adapter.notifyDataSetChanged();
    }
}
