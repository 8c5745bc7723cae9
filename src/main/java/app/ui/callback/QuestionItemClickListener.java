/*
 * Opens the question detail screen when a list item is tapped, and the base class drops taps less
 * than 400 ms apart. The item's id goes into the intent extra "id", and the activity is reached
 * through the view holder's owner.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.QuestionListItemResp;
import com.lorlemex.rentalhouse.view.activity.QuestionDetailActivity;
import com.lorlemex.rentalhouse.view.activity.QuestionListActivity;

/**
 * 问题项点击监听，跳转到问题详情
 */
public class QuestionItemClickListener extends DebouncedClickListener {

    public final QuestionListActivity.ListAdapter.ItemViewHolder parent;

    public final QuestionListItemResp item;

    public QuestionItemClickListener(QuestionListActivity.ListAdapter.ItemViewHolder parent, QuestionListItemResp item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onSingleClick(View v) {
        // The activity is looked up on each click rather than stored in this listener.
        Activity activity = parent.adapter.activity;
        String id = item.getId();
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
}
