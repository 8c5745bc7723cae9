/*
 * Confirm button of the door selection dialog. It dismisses the dialog and, when a listener is set
 * and a row has been picked, opens the chosen door's device for the activity that owns the
 * listener.
 */
package app.dialog.action;

import android.view.View;

import com.lorlemex.rentalhouse.view.dialog.SelectOpenDoorDialog;

public class SelectOpenDoorConfirmListener implements View.OnClickListener {
    public final SelectOpenDoorDialog dialog;

    public SelectOpenDoorConfirmListener(SelectOpenDoorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // -1 in selectedPosition means no row was picked, so confirming then only closes the
        // dialog.
        if (null != dialog.listener && dialog.selectedPosition != -1) {

            dialog.listener.onItemClick(dialog.doors.get(dialog.selectedPosition).getDeviceId());
        }
    }
}
