/*
 * Closes the refund dialog without calling submitCallback; it overrides onSingleClick from
 * DebouncedClickListener rather than onClick.
 */
package app.dialog.action;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog;

public class RefundCancelListener extends DebouncedClickListener{

    public final RefundChooseDialog dialog;

    public RefundCancelListener(RefundChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSingleClick(View v) {
        dialog.dismiss();
    }
}
