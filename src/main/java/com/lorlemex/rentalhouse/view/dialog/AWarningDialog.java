/*
 * Builds a modal warning dialog from an inflated layout, narrows its window by a fixed margin, and
 * wires the confirm, cancel and close views to separate click listeners that each receive this
 * dialog. All view references are public fields, so callers fill in title and message text after
 * construction and before showing it. Touches outside the dialog do not dismiss it.
 */
package com.lorlemex.rentalhouse.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.ui.feedback.DensityUtils;
import app.dialog.action.AWarningCloseListener;
import app.dialog.action.AWarningConfirmListener;
import app.dialog.action.AWarningDismissClickListener;
import com.lorlemex.rentalhouse.R;

public class AWarningDialog extends Dialog {

    public TextView titleView;
    public TextView messageView;
    public TextView cancelButton;
    public TextView confirmButton;
    public View contentView;
    public View closeView;

    /**
     * Starts null, and nothing in this class assigns it, so a caller that needs a listener sets
     * the field directly.
     */
    public AWarningDialog.WarningListener listener = null;

    public AWarningDialog(Context context) {
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_a_warning, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus a margin on each side
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40.0F) * 2;
        // The dp2px result for 40 is doubled, once for each side; if it returns 120, the width is
        // the base value minus 240.
        params.width = width;
        titleView = view.findViewById(R.id.dialog_title);
        confirmButton = view.findViewById(R.id.dialog_confirm);
        contentView = view.findViewById(R.id.dialog_content);
        closeView = view.findViewById(R.id.close_view);
        setCanceledOnTouchOutside(false);
        confirmButton.setOnClickListener(new AWarningConfirmListener(this));
        cancelButton = view.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new AWarningCloseListener(this));
        closeView.setOnClickListener(new AWarningDismissClickListener(this));
        messageView = view.findViewById(R.id.dialog_message);
        LinearLayout buttonLayout = findViewById(R.id.dialog_button_layout);
    }

    public static class WarningListener {
    }

}
