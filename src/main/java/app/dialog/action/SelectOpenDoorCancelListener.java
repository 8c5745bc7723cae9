/*
 * Cancel button of the door selection dialog; it dismisses the dialog and tells the listener, if
 * one is set, leaving selectedPosition untouched.
 */
package app.dialog.action;

import android.view.View;

import com.lorlemex.rentalhouse.view.dialog.SelectOpenDoorDialog;

public class SelectOpenDoorCancelListener implements View.OnClickListener {
    public final SelectOpenDoorDialog dialog;

    public SelectOpenDoorCancelListener(SelectOpenDoorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancelDialog();
        }
    }
}
