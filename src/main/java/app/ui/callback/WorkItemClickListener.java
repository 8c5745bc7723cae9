/*
 * Debounced click on a work list row that opens the work detail screen, passing the row's item as
 * an intent extra under "workListItemResp".
 */
package app.ui.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.WorkListItemResp;
import com.lorlemex.rentalhouse.view.activity.WorkDetailActivity;
import com.lorlemex.rentalhouse.view.activity.WorkListActivity;

public class WorkItemClickListener extends DebouncedClickListener {

    private final WorkListItemResp item;
    private final WorkListActivity.WorkListAdapter.ViewHolder holder;

    public WorkItemClickListener(WorkListActivity.WorkListAdapter.ViewHolder holder, WorkListItemResp item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSingleClick(View v) {
        // The launch uses the list activity from the holder's adapter, not the clicked view, and
        // the item is the one bound when this listener was built, so a rebound row needs a new
        // listener.
        Activity activity = holder.adapter.activity;
        Intent intent = new Intent(activity, WorkDetailActivity.class);
        intent.putExtra("workListItemResp", item);
        activity.startActivity(intent);
    }
}
