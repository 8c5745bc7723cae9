/*
 * Opens the refund choice dialog for one rental row when its apply button is tapped. The fragment
 * keeps one dialog, built on the first tap and reused after that. Its submit goes to a
 * RefundApplyDialogListener tied to the same fragment, and every tap points the dialog at the
 * tapped row, rebinds it, resets the selection and shows it.
 */
package app.refund.list;

import android.view.View;

import com.lorlemex.rentalhouse.bean.resp.RefundRentalListItemBean;
import com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog;

/**
 * 申请退款按钮，点击监听器
 */
public final class RefundApplyClickListener implements View.OnClickListener {

    public final RefundListFragment.RefundListAdapter.RefundListHolder holder;
    public final RefundRentalListItemBean refund;

    public RefundApplyClickListener(RefundListFragment.RefundListAdapter.RefundListHolder holder,
                                    RefundRentalListItemBean refund) {
        this.holder = holder;
        this.refund = refund;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RefundListFragment fragment = holder.adapter.getFragment();

        // 首次使用，先做对话框 (单例)
        if (fragment.chooseDialog == null) {
            fragment.chooseDialog = new RefundChooseDialog(fragment.getContext(), refund);
            RefundApplyDialogListener listener = new RefundApplyDialogListener(fragment);
            fragment.chooseDialog.submitCallback = listener;
        }

        // 激活对话框，显示退款信息
        fragment.chooseDialog.refundItem = refund;
        // refundItem is set just before binding, so a reused dialog shows the row just tapped
        // rather than the row it was first built with.
        fragment.chooseDialog.bindRefundInfo();
        fragment.chooseDialog.resetSelection();
        fragment.chooseDialog.show();
    }
}
