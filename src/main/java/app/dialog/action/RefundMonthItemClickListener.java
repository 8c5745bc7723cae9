/*
 * Reports one row's month value to the adapter's listener when the row is clicked; if no listener
 * is set, the click does nothing.
 */
package app.dialog.action;

import android.view.View;

import com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog;

public class RefundMonthItemClickListener implements View.OnClickListener {

    public final RefundChooseDialog.MonthAdapter adapter;

    public final String value;

    public RefundMonthItemClickListener(RefundChooseDialog.MonthAdapter adapter, String value) {
        this.adapter = adapter;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // Concatenation turns a null value into the text null.
            adapter.listener.onMonthSelected("" + value);
        }
    }
}
