/*
 * Checks the refund form before submitting: a month count must be chosen and a reason typed, or
 * else a toast asks for the missing piece and the dialog stays open. A valid form goes to
 * submitCallback when one is set, and the dialog closes either way.
 */
package app.dialog.action;

import android.view.View;
import android.widget.Toast;

import app.ui.feedback.DebouncedClickListener;
import app.util.ViewUtils;

import com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog;

public class RefundSubmitListener extends DebouncedClickListener{

    public final RefundChooseDialog dialog;

    public RefundSubmitListener(RefundChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSingleClick(View v) {
        // A selectedIndex of 0 is treated as no month chosen.
        if (dialog.selectedIndex == 0) {
            Toast.makeText(dialog.context, "请选择退款月数", Toast.LENGTH_SHORT).show();
        } else {
            if (dialog.remarkInput.getText() == null || ViewUtils.isEmptyText(dialog.remarkInput)) {
                Toast.makeText(dialog.context, "请填写退款原因", Toast.LENGTH_SHORT).show();
            } else {
                if (dialog.submitCallback != null) {
                    String remark = dialog.remarkInput.getText().toString();
                    // The callback receives the item id, the chosen month count, the item's
                    // remaining months and the typed reason.
                    dialog.submitCallback.onSubmit(dialog.refundItem.getId(),
                            dialog.selectedIndex, dialog.refundItem.getRemainingMonth(),
                            remark);
                }
                dialog.dismiss();
            }
        }
    }
}
