/*
 * Removes one photo from the edit screen's grid on a debounced click. The path at the bound
 * position is dropped from deletedPaths and from photoPaths, then the adapter redraws.
 */
package app.userinfo;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoEditActivity;

public class DeleteImageListener extends DebouncedClickListener {
    private final UserInfoEditActivity.PhotoAdapter.PhotoViewHolder holder;
    private final int position;

    public DeleteImageListener(UserInfoEditActivity.PhotoAdapter.PhotoViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        // The URL is looked up before it is removed from photoUrls. Swapping these two lines
        // would remove the next photo's entry from urlToPath.
        holder.adapter.activity.urlToPath.remove(holder.adapter.activity.photoUrls.get(position));
        holder.adapter.activity.photoUrls.remove(position);
        holder.adapter.activity.photoChanged = true;
        holder.adapter.notifyDataSetChanged();
    }
}
