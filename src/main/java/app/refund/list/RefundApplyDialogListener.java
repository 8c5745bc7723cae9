/*
 * Turns a submitted refund dialog into a refund-apply request for RefundListFragment, handled by
 * RefundApplyCallback.
 */
package app.refund.list;

import com.lorlemex.rentalhouse.bean.req.RefundApplyReq;
import com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog;

import net.ellazo.ApiService;
import rx.Observable;
import app.net.client.ServiceFactory;

public class RefundApplyDialogListener implements RefundChooseDialog.RefundSubmitListener {

    public final RefundListFragment fragment;

    public RefundApplyDialogListener(RefundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog.RefundSubmitListener
    public void onSubmit(String refundId,
                         int station, int quantity,
                         String reason) {
        // 提交表单，成功后刷新数据
        RefundApplyReq applyBean = new RefundApplyReq(refundId, station, reason, quantity);
        // The RefundApplyReq built above takes reason before quantity, so the dialog's arguments
        // are reordered when it is built.
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .createRefundApply(applyBean);

        // regist callback
        RefundApplyCallback callback = new RefundApplyCallback(fragment, fragment.getContext(), true);
        ServiceFactory.execute(call, callback);
        // The callback is kept in the fragment's subscriptions, the same list that its list-load
        // callbacks join.
        fragment.subscriptions.add(callback);
    }
}
