/*
 * Close button of the agreement dialog; it only dismisses it, with no callback.
 */
package app.dialog.action;

import android.view.View;

import com.lorlemex.rentalhouse.view.dialog.CheckArgumentDialog;

public class CheckArgumentCloseListener implements View.OnClickListener {
    public final CheckArgumentDialog dialog;

    public CheckArgumentCloseListener(CheckArgumentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
