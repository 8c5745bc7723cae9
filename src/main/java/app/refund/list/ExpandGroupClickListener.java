/*
 * Handles a debounced click on a group row's action area: through the holder's adapter, it expands
 * the group at the position captured when the row was bound, with animation.
 */
package app.refund.list;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;

public class ExpandGroupClickListener extends DebouncedClickListener {
    public final RefundListAdapter.RefundViewHolder holder;
    public final int groupPosition;

    public ExpandGroupClickListener(RefundListAdapter.RefundViewHolder holder, int groupPosition) {
        this.holder = holder;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onSingleClick(View v) {
        holder.adapter.listView.expandGroup(groupPosition, true);
    }
}
