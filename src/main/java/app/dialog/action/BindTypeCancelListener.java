/*
 * Closes the bind-type dialog without reading selectedPosition or calling its listener, so nothing
 * is started.
 */
package app.dialog.action;

import android.view.View;

import com.lorlemex.rentalhouse.view.dialog.SelectBindTypeDialog;

public class BindTypeCancelListener implements View.OnClickListener{

    public final SelectBindTypeDialog dialog;

    public BindTypeCancelListener(SelectBindTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
