/*
 * Buttons of the "是否代付" dialog that PayApplyCallback shows after an audit on DetailActivity.
 * CWarningDialog calls onCancel from its confirm button ("代付"): the access-fee payment screen
 * opens for the audited user, with the phone and building of the audit reply and the screen's
 * lease type, and the detail screen closes. Its cancel button ("取消") calls onConfirm, which only closes the
 * detail screen.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.bean.resp.ApplyDetailResp;
import com.lorlemex.rentalhouse.view.activity.DetailActivity;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class WarningDialogListener extends CWarningDialog.WarningCallback {
    public final PayApplyCallback callback;
    public final ApplyDetailResp resp;

    public WarningDialogListener(PayApplyCallback callback, ApplyDetailResp resp) {
        this.callback = callback;
        this.resp = resp;
    }

    @Override
    public void onCancel() {
        DetailActivity activity = callback.detailActivity;
        PayOrderActivity.launch(activity, resp.getUserId(), resp.getCellphone(), resp.getBuildingId(), activity.leaseType);
        activity.finish();
    }

    @Override
    public void onConfirm() {
        callback.detailActivity.finish();
    }
}
