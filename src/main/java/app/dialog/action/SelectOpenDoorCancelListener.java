/*
 * Cancel button of the door selection dialog; it only dismisses the dialog, leaving
 * selectedPosition and the listener untouched.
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
    }
}
