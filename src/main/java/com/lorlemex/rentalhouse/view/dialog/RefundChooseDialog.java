/*
 * Lets the user pick how many months of rent to refund for one refund item. The constructor stores
 * the item, binds the inflated views and fills them through bindRefundInfo before any listener is
 * attached, so bindRefundInfo can rely on every view being set. bindRefundInfo builds one option
 * per refundable month and calls resetSelection to clear the chosen month, the amount and the
 * remark. MonthAdapter lists such options and gives each row a RefundMonthItemClickListener that
 * holds the adapter and that row's label.
 */
package com.lorlemex.rentalhouse.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.feedback.DensityUtils;
import app.dialog.action.RefundCancelListener;
import app.dialog.action.RefundMonthClickListener;
import app.dialog.action.RefundMonthItemClickListener;
import app.push.util.PushUtils;

import com.lorlemex.rentalhouse.bean.resp.RefundRentalListItemBean;
import com.lorlemex.rentalhouse.R;

import java.util.ArrayList;

public class RefundChooseDialog extends Dialog {

    public RefundRentalListItemBean refundItem;
    public Context context;
    /**
     * Starts at 1, but the constructor calls bindRefundInfo, whose resetSelection sets it to 0
     * before the dialog can be shown.
     */
    public int selectedIndex = 1;
    public ArrayList<String> monthOptions = new ArrayList<>();
    public PopupWindow monthPopup;
    public TextView validPeriodText;
    public TextView paidMonthsText;
    public TextView refundableMonthsText;
    public TextView monthPickerButton;
    public TextView refundAmountText;
    public TextView submitButton;
    public TextView refundButton;
    public EditText remarkInput;
    public RefundSubmitListener submitCallback;

    public RefundChooseDialog(Context context,RefundRentalListItemBean refundItem) {
        // Uses the one-argument Dialog constructor, so unlike the other dialogs no theme id is
        // passed.
        super(context);
        this.refundItem = refundItem;
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_refund_choose, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus a margin on each side
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 20.0F) * 2;
        params.width = width;
        validPeriodText = view.findViewById(R.id.valid_period_text);
        paidMonthsText = view.findViewById(R.id.paid_months_text);
        refundableMonthsText = view.findViewById(R.id.refundable_months_text);
        submitButton = view.findViewById(R.id.submit_button);
        refundAmountText = view.findViewById(R.id.refund_amount_text);
        remarkInput = view.findViewById(R.id.change_text);
        monthPickerButton = view.findViewById(R.id.apply_button);
        refundButton = view.findViewById(R.id.refund_button);
        bindRefundInfo();
        submitButton.setOnClickListener(new RefundMonthClickListener(this));

        // Written fully qualified because this dialog declares its own nested RefundSubmitListener
        // interface with the same simple name.
        monthPickerButton.setOnClickListener(new app.dialog.action.RefundSubmitListener(this));

        refundButton.setOnClickListener(new RefundCancelListener(this));
    }

    public final void bindRefundInfo() {
        // 绑定有效期
        String validPeriod = "门禁使用有效期：" +
                PushUtils.formatDateDot(refundItem.getValidStartTime()) +
                "~" +
                PushUtils.formatDateDot(refundItem.getValidEndTime());
        validPeriodText.setText(validPeriod);

        // 绑定月份信息
        paidMonthsText.setText("已缴月数：" + refundItem.getRemainingMonth() + "个月");
        refundableMonthsText.setText("可退月数：" + refundItem.getRefundAbleMonth() + "个月");

        // 生成月份选项（根据refundAbleMonth）
        monthOptions.clear();
        // Options are the strings "1" up to getRefundAbleMonth(); for example, 3 gives "1", "2",
        // "3", and 0 or less leaves the list empty. The list is cleared first, so calling this
        // again does not append duplicates.
        for (int i = 1; i <= refundItem.getRefundAbleMonth(); i++) {
            monthOptions.add("" + i);
        }

        // 重置选中状态
        resetSelection();
    }

    /**
     * Restores the default state: no month chosen, the submit button's text emptied and
     * recoloured, the amount shown as "0元" and the remark cleared.
     */
    public void resetSelection() {
        selectedIndex = 0;
        submitButton.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        submitButton.setText("");
        refundAmountText.setText("0元");
        remarkInput.setText("");
    }
    public static class MonthAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<String> months;
        public MonthSelectListener listener;
        public LayoutInflater inflater;


        public MonthAdapter(Context context, ArrayList<String> months, MonthSelectListener listener) {
            this.months = months;
            this.listener = listener;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent, which RecyclerView does itself.
            View view = inflater.inflate(R.layout.item_option_check, parent, false);
            return new MonthViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            MonthViewHolder holder = (MonthViewHolder) viewHolder;
            final String month = months.get(position);
            // Reset on every bind because holders are reused; nothing in this adapter makes it
            // visible again.
            holder.checkMark.setVisibility(View.INVISIBLE);

            holder.monthText.setText(month + "个月");
            // A new listener is created on every bind and captures the current label, so a
            // recycled row reports the month it now shows.
            holder.itemView.setOnClickListener(new RefundMonthItemClickListener(this,month));
        }

        @Override
        public int getItemCount() {
            return months.size();
        }

        public class MonthViewHolder extends RecyclerView.ViewHolder {
            public TextView checkMark;
            public TextView monthText;

            public MonthViewHolder(View itemView) {
                super(itemView);
                checkMark = itemView.findViewById(R.id.check_mark);
                monthText = itemView.findViewById(R.id.content);
            }
        }
    }

    public interface RefundSubmitListener {
        void onSubmit(String formattedDate, int selectedMonths, int refundAmount, String remark);
    }

    public interface MonthSelectListener {
        void onMonthSelected(String month);
    }




}
