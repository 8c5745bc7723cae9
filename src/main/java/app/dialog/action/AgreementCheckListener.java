/*
 * Agreement checkbox toggle. It flips dialog.checked and copies the new value to the checkbox, so
 * the flag and the widget stay equal.
 */
package app.dialog.action;

import android.view.View;

import com.lorlemex.rentalhouse.view.dialog.CheckArgumentDialog;

public class AgreementCheckListener implements View.OnClickListener {
    public final CheckArgumentDialog dialog;

    public AgreementCheckListener(CheckArgumentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.checked = !dialog.checked; dialog.checkBox.setChecked(dialog.checked);
    }
}
