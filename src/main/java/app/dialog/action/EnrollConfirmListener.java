/*
 * Submit button of the agreement dialog. The checkbox must be ticked; if it is not, a toast asks
 * for it and the dialog stays open. Otherwise the flag is copied to the enrolling activity, its
 * image source dialog opens for the listener's ID-card side, and the dialog is dismissed.
 */
package app.dialog.action;

import android.view.View;

import app.ui.callback.ArgumentCheckListener;
import app.ui.feedback.ToastUtil;
import com.lorlemex.rentalhouse.view.activity.EnrollmentIdCardActivity;
import com.lorlemex.rentalhouse.view.dialog.CheckArgumentDialog;

public class EnrollConfirmListener implements View.OnClickListener {
    public final CheckArgumentDialog dialog;

    public EnrollConfirmListener(CheckArgumentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The checkbox and dialog.checked are kept equal by AgreementCheckListener, so this check
        // and the flag copied below agree.
        if (!dialog.checkBox.isChecked()) {
            ToastUtil.showToast(dialog.getContext(), "请勾选《人脸识别门禁服务协议》", null, 0);
            return;
        }

        if (null != dialog.listener) {
            ArgumentCheckListener listener = (ArgumentCheckListener) dialog.listener;
            EnrollmentIdCardActivity activity = listener.activity;
            activity.faceAgreed = dialog.checked;
            EnrollmentIdCardActivity.showImageSourceDialog(activity, listener.position);
        }

        // Dismissal happens even when no listener is set, so the dialog still closes.
        dialog.dismiss();
    }
}
