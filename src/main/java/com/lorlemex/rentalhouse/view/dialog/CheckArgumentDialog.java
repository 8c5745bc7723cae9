/*
 * Shows an agreement dialog that starts loading the agreement text from the network as soon as it
 * is built. The constructor binds the inflated views and always makes the title, content and close
 * views visible. It hands this dialog to the listeners for the check row and the three buttons.
 * The load callback also receives the dialog and context, so it can fill the views when the
 * response arrives. The constructor casts the context to BaseActivity and registers the callback
 * in its eventSubscriptions, so the dialog can only be created from such an activity.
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

import androidx.appcompat.widget.AppCompatCheckBox;

import net.ellazo.ApiService;
import app.net.client.ServiceFactory;
import app.ui.feedback.DensityUtils;
import app.dialog.action.AgreementCheckListener;
import app.dialog.action.AgreementLoadCallback;
import app.dialog.action.AgreementSubmitListener;
import app.dialog.action.CheckArgumentCloseListener;
import app.dialog.action.CheckArgumentDismissClickListener;
import app.dialog.action.EnrollConfirmListener;

import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.R;

public class CheckArgumentDialog extends Dialog {

    public static final int DEFAULT_STATE = 0;

    public Context context;

    public TextView titleView;
    public TextView messageView;
    public LinearLayout checkLayout;
    public AppCompatCheckBox checkBox;
    public TextView firstButton;
    public TextView secondButton;
    public TextView thirdButton;
    public View contentView;
    public View closeView;

    public CheckArgumentListener listener = null;

    /**
     * Seeded once from the check box in the constructor, after the box has been disabled.
     */
    public boolean checked = false;
    public String text = "";

    public CheckArgumentDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check_argument, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus a margin on each side
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 20.0F) * 2;
        params.width = width;
        titleView = view.findViewById(R.id.dialog_title);

        contentView = view.findViewById(R.id.dialog_content);
        closeView = view.findViewById(R.id.close_view);
        setCanceledOnTouchOutside(false);

        closeView.setOnClickListener(new CheckArgumentDismissClickListener(this));
        titleView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
        messageView = view.findViewById(R.id.dialog_message);
        LinearLayout buttonLayout = findViewById(R.id.dialog_button_layout);
        checkLayout = view.findViewById(R.id.check_layout);
        checkBox = view.findViewById(R.id.check_box);
        firstButton = view.findViewById(R.id.check_first_button);
        secondButton = view.findViewById(R.id.check_second_button);
        thirdButton = view.findViewById(R.id.check_third_button);
        // With the box disabled and not clickable, the user cannot toggle it directly; taps reach
        // only checkLayout, whose AgreementCheckListener holds this dialog.
        checkBox.setEnabled(false);
        checkBox.setClickable(false);
        checked = checkBox.isChecked();
        checkLayout.setOnClickListener(new AgreementCheckListener(this));
        firstButton.setOnClickListener(new AgreementSubmitListener(this));
        secondButton.setOnClickListener(new EnrollConfirmListener(this));
        thirdButton.setOnClickListener(new CheckArgumentCloseListener(this));

        // Requests the agreement with the arguments 3 and 0; the request is then passed to
        // ServiceFactory.execute together with a callback built from this dialog and the context.
        rx.Observable<String> refundCallback = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .getUserAgreement(3,0);
        AgreementLoadCallback resultCallback = new AgreementLoadCallback(this,context,false);
        ServiceFactory.execute(refundCallback,resultCallback);
        // The cast throws ClassCastException for any context that is not a BaseActivity, and by
        // then the request has already been started.
        final BaseActivity activity = (BaseActivity) context;
        activity.eventSubscriptions.add(resultCallback);

    }

    /**
     * Replaces any listener set earlier; passing null clears it.
     */
    public void setOnClickDialogListeners(CheckArgumentListener listener){
        this.listener=listener;
    }

    public interface CheckArgumentListener{
    }

}
