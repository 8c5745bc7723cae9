/*
 * Warning dialog callback for the install detail screen: choosing cancel finishes every activity
 * except the main one through ActivityStack, and confirm runs no code.
 */
package app.install;

import app.activity.ActivityStack;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDetailActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class ApplyInstallBackDialogListener extends CWarningDialog.WarningCallback {

    public ApplyInstallBackDialogListener(ApplyInstallDetailActivity activity) {

    }

    @Override
    public void onCancel() {
        ActivityStack.Holder.instance.finishAllExceptMain();
    }

    @Override
    public void onConfirm() {

    }
}
