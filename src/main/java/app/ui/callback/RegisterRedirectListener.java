/*
 * Button listener for the not-registered dialog raised by PhoneCheckCallback: cancel opens
 * registration with the parent's activity and nonce, and confirm does nothing.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.RegisterActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class RegisterRedirectListener extends CWarningDialog.WarningCallback {
    public final PhoneCheckCallback parent;

    public RegisterRedirectListener(PhoneCheckCallback parent) {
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
