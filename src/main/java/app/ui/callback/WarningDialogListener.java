/*
 * Buttons of the "是否代付" dialog that PayApplyCallback shows after an audit on DetailActivity.
 * CWarningDialog calls onCancel from its confirm button ("代付"): the access-fee payment screen
 * opens for the audited user, with the person's phone and building and the screen's lease type,
 * and the detail screen closes. Its cancel button ("取消") calls onConfirm, which only closes the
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
        // The audit reply names the user; the person the screen was opened with gives phone and
        // building (the reply's own values when the person lacks them, as the one a notice gives).
        ApplyDetailResp detail = resp != null ? resp : activity.applyDetail;
        String cellphone = activity.person != null && activity.person.getCellphone() != null ? activity.person.getCellphone() : detail.getCellphone();
        String buildingId = activity.person != null && activity.person.getBuildingId() != null ? activity.person.getBuildingId() : detail.getBuildingId();
        PayOrderActivity.launch(activity, detail.getUserId(), cellphone, buildingId, activity.leaseType);
        activity.finish();
    }

    @Override
    public void onConfirm() {
        callback.detailActivity.finish();
    }
}
