/*
 * Sends the refund dialog's submission for RefundAccessFragment as a create-refund-apply request,
 * handled by RefundSubmitCallback and kept in the page's subscriptions.
 */
package app.refund.list;

import com.lorlemex.rentalhouse.bean.req.RefundApplyReq;
import com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog;

import net.ellazo.ApiService;
import rx.Observable;
import app.net.client.ServiceFactory;

public class RefundSubmitDialogListener implements RefundChooseDialog.RefundSubmitListener {

    public final RefundAccessFragment page;

    public RefundSubmitDialogListener(RefundAccessFragment page) {
        this.page = page;
    }

    @Override // com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog.RefundSubmitListener
    public void onSubmit(String refundId, int qty, int cents, String remark) {
        // RefundApplyReq takes the text third and the last number fourth, so remark and cents swap
        // places relative to onSubmit's parameters.
        RefundApplyReq applyBean = new RefundApplyReq(refundId, qty, remark, cents);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .createRefundApply(applyBean);

        // regist callback
        RefundSubmitCallback callback = new RefundSubmitCallback(page, page.getActivity(), true);
        ServiceFactory.execute(call, callback);
        page.subscriptions.add(callback);
    }
}
