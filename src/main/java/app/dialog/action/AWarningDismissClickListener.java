/*
 * Debounced click handler for the warning dialog that only dismisses it, with no listener
 * callback.
 */
package app.dialog.action;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.dialog.AWarningDialog;

public class AWarningDismissClickListener extends DebouncedClickListener {
    public final AWarningDialog dialog;

    public AWarningDismissClickListener(AWarningDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onSingleClick(View v) {
        dialog.dismiss();
    }
}
