/*
 * Debounced click handler for the points deduction dialog that only dismisses it, with no listener
 * callback.
 */
package app.dialog.action;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.dialog.PointDeudctionDialog;

public class PointDeductionDismissClickListener extends DebouncedClickListener {
    public final PointDeudctionDialog dialog;

    public PointDeductionDismissClickListener(PointDeudctionDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onSingleClick(View v) {
        dialog.dismiss();
    }
}
