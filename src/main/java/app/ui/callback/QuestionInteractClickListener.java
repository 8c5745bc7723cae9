/*
 * Debounced click on a question list row bound to a ReplyViewHolder that opens the question
 * interaction screen, passing the item's id under the "id" extra.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.QuestionListItemResp;
import com.lorlemex.rentalhouse.view.activity.QuestionInteractActivity;
import com.lorlemex.rentalhouse.view.activity.QuestionListActivity;

public class QuestionInteractClickListener extends DebouncedClickListener {

    private final QuestionListItemResp item;
    private final QuestionListActivity.ListAdapter.ReplyViewHolder holder;

    public QuestionInteractClickListener(QuestionListActivity.ListAdapter.ReplyViewHolder holder, QuestionListItemResp item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSingleClick(View v) {
        // The activity comes from the holder's adapter and the id from the item captured at
        // construction, so a rebound row needs a new listener to open the right question.
        Activity activity = holder.adapter.activity;
        String id = item.getId();
        Intent intent = new Intent(activity, QuestionInteractActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
}
