/*
 * Debounced click handler for the agreement dialog that only dismisses it, leaving the checked
 * flag as it is.
 */
package app.dialog.action;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.dialog.CheckArgumentDialog;

public class CheckArgumentDismissClickListener extends DebouncedClickListener {
    public final CheckArgumentDialog dialog;

    public CheckArgumentDismissClickListener(CheckArgumentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSingleClick(View v) {
        dialog.dismiss();
    }
}
