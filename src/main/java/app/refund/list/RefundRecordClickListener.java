/*
 * Opens RefundDetailActivity for one refund record when its row is tapped. It reaches the activity
 * through the holder's adapter and fragment. It passes the record's id and name as extras under
 * the keys refundId and refundName, and the receiving screen must use those exact keys.
 */
package app.refund.list;

import android.content.Intent;
import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.RefundRecordItemBean;
import com.lorlemex.rentalhouse.view.activity.refund.RefundDetailActivity;

/**
 * 点击查看退款详情
 */
public class RefundRecordClickListener extends DebouncedClickListener {

    public final RefundRecordFragment.RefundRecordAdapter.RefundRecordHolder holder;
    public final RefundRecordItemBean record;

    public RefundRecordClickListener(RefundRecordFragment.RefundRecordAdapter.RefundRecordHolder holder,
                                     RefundRecordItemBean record) {
        this.holder = holder;
        this.record = record;
    }

    /**
     * The listener overrides onSingleClick from DebouncedClickListener rather than onClick.
     */
    @Override // app.ui.feedback.DebouncedClickListener
    public void onSingleClick(View view) {
        // Start RefundDetailActivity
        holder.adapter.getFragment().getActivity().startActivity(new Intent(holder.adapter.getFragment().getActivity(),
                RefundDetailActivity.class)
                .putExtra("refundId", record.getId())
                .putExtra("refundName", record.getName()));
    }
}
