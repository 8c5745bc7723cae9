/*
 * Handles a debounced click on the last child's "收起" action. It refreshes the adapter, scrolls the
 * list to the flat list position of the captured group, then collapses that group.
 */
package app.refund.list;

import android.view.View;
import android.widget.ExpandableListView;

import app.ui.feedback.DebouncedClickListener;

public class CollapseGroupClickListener extends DebouncedClickListener {
    public final RefundListAdapter.RefundViewHolder holder;
    public final int groupPosition;

    public CollapseGroupClickListener(RefundListAdapter.RefundViewHolder holder, int groupPosition) {
        this.holder = holder;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onSingleClick(View v) {
        holder.adapter.notifyDataSetChanged();
        holder.adapter.listView.smoothScrollToPosition(holder.adapter.listView.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(groupPosition)));
        holder.adapter.listView.collapseGroup(groupPosition);
    }
}
