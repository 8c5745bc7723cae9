/*
 * Removes one photo from the question form: its upload record leaves the path map, its path leaves
 * the list, and the grid is redrawn.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.view.activity.AddQuestionActivity;

public class DeleteImageClickListener extends DebouncedClickListener {

    private final AddQuestionActivity.QuestionPhotoAdapter.QuestionPhotoViewHolder holder;
    private final int position;

    public DeleteImageClickListener(AddQuestionActivity.QuestionPhotoAdapter.QuestionPhotoViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        // The map is keyed by path, so the path must be read from the list and its map entry
        // removed before the list entry at position is deleted.
        holder.adapter.activity.uploadedPathMap.remove(holder.adapter.activity.photoPaths.get(position));
        holder.adapter.activity.photoPaths.remove(position);
        holder.adapter.notifyDataSetChanged();
    }
}
