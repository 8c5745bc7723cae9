/*
 * Button listener for the not-registered dialog raised by LoginCallback2: cancel opens
 * registration with the parent's activity and nonce, and confirm does nothing.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.RegisterActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class RegisterRedirectListener extends CWarningDialog.WarningCallback {
    public final LoginCallback2 parent;

    public RegisterRedirectListener(LoginCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        RegisterActivity.start(parent.activity, parent.nonce);
    }

    @Override
    public void onConfirm() {

    }
}
