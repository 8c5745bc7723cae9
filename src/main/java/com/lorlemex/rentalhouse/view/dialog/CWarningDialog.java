/*
 * Builds a modal warning dialog. The title, message, confirm, cancel and close views of the
 * inflated layout are public fields, each button gets its own listener holding this dialog, and
 * the window width is reduced by a margin on both sides. Callers can reveal a title with showTitle
 * and remove the cancel button with hideCancelButton. Touches outside the dialog never dismiss it.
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
import app.dialog.action.CWarningCancelListener;
import app.dialog.action.CWarningConfirmListener;
import app.dialog.action.CWarningDismissClickListener;
import com.lorlemex.rentalhouse.R;

public class CWarningDialog extends Dialog {

    public TextView titleView;
    public TextView messageView;
    public TextView cancelButton;
    public TextView confirmButton;
    public View contentView;
    public View closeView;

    public CWarningDialog.WarningCallback listener = null;

    public CWarningDialog(Context context) {
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_c_warning, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus a margin on each side
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40.0F) * 2;
        // Doubling the converted 40 dp margin takes it off both sides; at 120 px per side the
        // width ends up 240 smaller.
        params.width = width;
        titleView = view.findViewById(R.id.dialog_title);
        confirmButton = view.findViewById(R.id.dialog_confirm);
        contentView = view.findViewById(R.id.dialog_content);
        closeView = view.findViewById(R.id.close_view);
        setCanceledOnTouchOutside(false);
        confirmButton.setOnClickListener(new CWarningConfirmListener(this));
        cancelButton = view.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new CWarningCancelListener(this));
        closeView.setOnClickListener(new CWarningDismissClickListener(this));
        messageView = view.findViewById(R.id.dialog_message);
        LinearLayout buttonLayout = findViewById(R.id.dialog_button_layout);
    }

    /**
     * Makes both the title and its surrounding content view visible, because a visible child still
     * does not show inside a hidden parent; only then is the text set.
     */
    public void showTitle(String param){
        titleView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        titleView.setText(param);
    }

    public void hideCancelButton(){
        // GONE rather than INVISIBLE, so the button also gives up its space in the layout.
        cancelButton.setVisibility(View.GONE);
    }

    public static class WarningCallback{
        public void onConfirm(){
            throw null;
        }

        public void onCancel(){
            throw null;
        }
    }

}
