/*
 * Shows a dialog with a text field for a point deduction. The confirm, cancel and close views are
 * wired to listeners that receive this dialog, and the confirm listener also receives the context.
 * Callers must set initialText before the dialog is first shown, because onCreate uses its length
 * as the input's maximum length. getInputText reads the field back as a string. Touches outside
 * the dialog do not dismiss it.
 */
package com.lorlemex.rentalhouse.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewUtils;
import app.ui.feedback.DensityUtils;
import app.dialog.action.PointDeductionCancelListener;
import app.dialog.action.PointDeductionConfirmListener;
import app.dialog.action.PointDeductionDismissClickListener;
import com.lorlemex.rentalhouse.R;

public class PointDeudctionDialog extends Dialog {

    public TextView titleView;
    public EditText inputField;
    public TextView hintText;
    public TextView cancelButton;
    public TextView confirmButton;
    public View contentView;
    public View closeView;
    /**
     * Must be non-null by the time onCreate runs; if it is null, calling length() there throws.
     */
    public String initialText;
    public int pointLimit;

    public PointDeductionListener listener = null;
    public float deduction = 0.0F;

    public PointDeudctionDialog(Context context) {
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_point_deduction, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus a margin on each side
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40.0F) * 2;
        params.width = width;
        titleView = view.findViewById(R.id.dialog_title);
        confirmButton = view.findViewById(R.id.dialog_confirm);
        contentView = view.findViewById(R.id.dialog_content);
        closeView = view.findViewById(R.id.close_view);
        inputField = view.findViewById(R.id.input_field);
        hintText = view.findViewById(R.id.hint_text);

        setCanceledOnTouchOutside(false);
        confirmButton.setOnClickListener(new PointDeductionConfirmListener(this,context));
        cancelButton = view.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new PointDeductionCancelListener(this));
        closeView.setOnClickListener(new PointDeductionDismissClickListener(this));
        LinearLayout buttonLayout = findViewById(R.id.dialog_button_layout);
    }

    /**
     * Returns an empty string when ViewUtils.isEmptyText reports the field empty, and otherwise
     * what ViewUtils.textOf returns for the field, so an empty field never reaches getText.
     */
    public static String getInputText(PointDeudctionDialog dialog) {
        return !ViewUtils.isEmptyText(dialog.inputField) ? ViewUtils.textOf(dialog.inputField) : "";
    }

    public static class PointDeductionListener {
        public void onSubmit(String value){
            throw null;
        }

        public void onCancel(){
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dialog.onCreate runs the first time the dialog is created or shown, so the filter below
        // is applied then and not in the constructor; that is why initialText can still be
        // assigned after construction.
        super.onCreate(savedInstanceState);
        // Input may be no longer than initialText
        InputFilter lengthFilter = new InputFilter.LengthFilter(initialText.length());
        // setFilters replaces every earlier filter on the field; for example, an initialText of
        // "1200" limits input to four characters.
        inputField.setFilters(new InputFilter[] { lengthFilter });
    }

}
