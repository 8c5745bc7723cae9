/*
 * Answers the warning dialog raised from an enrollment detail callback: both buttons post a
 * CloseEvent on the shared RxBus and finish the enrollment activity, and cancel first opens the
 * payment screen.
 */
package app.ui.callback;

import app.event.CloseEvent;
import app.event.RxBus;
import com.lorlemex.rentalhouse.bean.resp.ApplyDetailResp;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class PayOrderDialogCallback extends CWarningDialog.WarningCallback {

    private final EnrollmentDetailCallback context;
    private final ApplyDetailResp resp;

    public PayOrderDialogCallback(EnrollmentDetailCallback context, ApplyDetailResp resp) {
        this.context = context;
        this.resp = resp;
    }

    @Override
    public void onConfirm() {
        RxBus rxBus = RxBus.Holder.INSTANCE;
        CloseEvent closeEvent = new CloseEvent();
        rxBus.subject.onNext(closeEvent);
        context.activity.finish();
    }

    @Override
    public void onCancel() {
        RxBus rxBus = RxBus.Holder.INSTANCE;
        CloseEvent closeEvent = new CloseEvent();
        rxBus.subject.onNext(closeEvent);
        // Launched before finish so it starts from a live activity; the user id comes from the
        // response, while phone, building id and lease type come from the enrollment activity's
        // person and leaseType.
        PayOrderActivity.launch(context.activity,
                resp.getUserId(),
                context.activity.person.getCellphone(),
                context.activity.person.getBuildingId(),
                context.activity.leaseType
        );
        context.activity.finish();
    }
}
