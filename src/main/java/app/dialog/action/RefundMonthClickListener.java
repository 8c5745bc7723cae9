/*
 * Opens a drop-down list of refund month options under the dialog's month field. When a month is
 * picked, it shows that month in the field and recalculates the refund amount. A row's pick
 * travels through MonthAdapter and a MonthSelectForwarder into the local listener, and the
 * forwarder then closes the popup kept in dialog.monthPopup.
 */
package app.dialog.action;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog;
import com.lorlemex.rentalhouse.R;

import java.util.ArrayList;

public class RefundMonthClickListener extends DebouncedClickListener {

    public final RefundChooseDialog dialog;

    public RefundMonthClickListener(RefundChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSingleClick(View v) {
        TextView month = dialog.submitButton;
        ArrayList<String> list = dialog.monthOptions;

        RefundChooseDialog.MonthSelectListener forwarder = new RefundChooseDialog.MonthSelectListener() {
            @Override
            public void onMonthSelected(String name) {
                dialog.submitButton.setTextColor(ContextCompat.getColor(dialog.context, R.color.text_blue));
                dialog.submitButton.setText(name + "个月");
                try {
                    // A name that is not a number leaves selectedIndex at its previous value.
                    dialog.selectedIndex = Integer.parseInt(name);
                } catch (Exception e) {
                }
                // The refund is the per-unit price times the chosen months: payPrice 3000 over
                // totalQuantity 12 gives 250, and 3 months shows 750.00元.
                Float unit = dialog.refundItem.getPayPrice() / dialog.refundItem.getTotalQuantity();
                Float needRefund = unit * dialog.selectedIndex;
                dialog.refundAmountText.setText(String.format("%.2f元", needRefund));
            }
        };

        View contentView = dialog.getLayoutInflater().inflate(R.layout.popup_option_list, null);
        RecyclerView content = contentView.findViewById(R.id.content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(dialog.context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        content.setLayoutManager(layoutManager);
        content.setAdapter(new RefundChooseDialog.MonthAdapter(dialog.context, list, new MonthSelectForwarder(dialog, forwarder)));
        // With fewer than 15 options the popup wraps its rows; otherwise its height is fixed at
        // twice the field's width, for example 600 px for a 300 px field, and the list scrolls
        // inside it.
        if (list.size() < 15) {
            // The popup is stored in the dialog so MonthSelectForwarder can close it after a pick,
            // and each click replaces it with a new one.
            dialog.monthPopup = new PopupWindow(contentView, month.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            dialog.monthPopup = new PopupWindow(contentView, month.getWidth(), month.getWidth() * 2);
        }
        dialog.monthPopup.setOutsideTouchable(false);
        dialog.monthPopup.setFocusable(true);
        dialog.monthPopup.showAsDropDown(month);
    }
}
