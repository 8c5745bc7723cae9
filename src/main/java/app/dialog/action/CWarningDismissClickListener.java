/*
 * Debounced click handler for the second warning dialog that only dismisses it, with no listener
 * callback.
 */
package app.dialog.action;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class CWarningDismissClickListener extends DebouncedClickListener {
    public final CWarningDialog dialog;

    public CWarningDismissClickListener(CWarningDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onSingleClick(View v) {
        dialog.dismiss();
    }
}
