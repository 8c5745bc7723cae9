/*
 * Opens the refund detail screen for one row of RefundApplyListFragment. The listener holds the row's
 * holder and record; on a click it reaches the activity through holder.getFragment() and starts
 * RefundDetailActivity with the record's id and name as the "refundId" and "refundName" extras.
 */
package app.refund.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.RefundRecordItemBean;
import com.lorlemex.rentalhouse.view.activity.refund.RefundDetailActivity;

public class RefundItemClickListener extends DebouncedClickListener {
    public final RefundApplyListFragment.RefundAdapter.RefundViewHolder holder;
    public final RefundRecordItemBean refundItem;
    public RefundItemClickListener(RefundApplyListFragment.RefundAdapter.RefundViewHolder holder, RefundRecordItemBean refundItem) {
        super();
        this.holder = holder;
        this.refundItem = refundItem;
    }
    @Override
    public void onSingleClick(View v) {
        // The activity is looked up at click time rather than stored, through the holder's
        // enclosing fragment.
        Activity activity = this.holder.getFragment().getActivity();
        String id = refundItem.getId();
        String name = refundItem.getName();
        Intent intent = new Intent(activity, RefundDetailActivity.class);
        intent.putExtra("refundId", id);
        intent.putExtra("refundName", name);
        activity.startActivity(intent);
    }
}
