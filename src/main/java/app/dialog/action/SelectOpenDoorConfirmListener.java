/*
 * Confirm button of the door selection dialog. It dismisses the dialog and, when a listener is set
 * and a row has been picked, hands the chosen door's device id to the listener, which opens it.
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

            // selectedPosition indexes the dialog's own doors list, the one its rows were drawn from.
            dialog.listener.onItemClick(dialog.doors.get(dialog.selectedPosition).getDeviceId());
        }
    }
}
