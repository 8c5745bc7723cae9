/*
 * Confirm button of the second warning dialog. It dismisses the dialog first and then notifies the
 * listener, if one is set.
 */
package app.dialog.action;

import android.view.View;

import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class CWarningConfirmListener implements View.OnClickListener {
    public final CWarningDialog dialog;

    public CWarningConfirmListener(CWarningDialog dialog) {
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
