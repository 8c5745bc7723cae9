/*
 * Passes a picked month name on to the wrapped listener and then closes the month popup.
 * dialog.monthPopup must already be set, which RefundMonthClickListener does before showing the
 * list.
 */
package app.dialog.action;

import com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog;

public class MonthSelectForwarder implements RefundChooseDialog.MonthSelectListener {

    public final RefundChooseDialog dialog;

    public final RefundChooseDialog.MonthSelectListener listener;

    public MonthSelectForwarder(RefundChooseDialog dialog, RefundChooseDialog.MonthSelectListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onMonthSelected(String name) {
        listener.onMonthSelected(name);
        dialog.monthPopup.dismiss();
    }
}
