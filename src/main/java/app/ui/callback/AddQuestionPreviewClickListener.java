/*
 * Opens the full-screen preview of the question form's selected photos, starting at the tapped
 * position, with repeated taps debounced.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.view.activity.AddQuestionActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

public class AddQuestionPreviewClickListener extends DebouncedClickListener {
    private final AddQuestionActivity.QuestionPhotoAdapter.QuestionPhotoViewHolder holder;
    private final int position;

    public AddQuestionPreviewClickListener(AddQuestionActivity.QuestionPhotoAdapter.QuestionPhotoViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View view) {
        // The activity's live photoPaths list is passed, so position must still be valid; after
        // each deletion the grid is redrawn with notifyDataSetChanged, which gives the rebound
        // rows fresh positions.
        ImagesPreviewActivity.start(holder.adapter.activity, holder.adapter.activity.photoPaths, position);
    }
}
