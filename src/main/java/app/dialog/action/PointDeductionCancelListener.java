/*
 * Cancel button of the points deduction dialog. It dismisses the dialog and then notifies the
 * listener, if one is set.
 */
package app.dialog.action;

import android.view.View;

import com.lorlemex.rentalhouse.view.dialog.PointDeudctionDialog;

public class PointDeductionCancelListener implements View.OnClickListener {
    public final PointDeudctionDialog dialog;

    public PointDeductionCancelListener(PointDeudctionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (null != dialog.listener) {
            dialog.listener.onCancel();
        }
    }
}
