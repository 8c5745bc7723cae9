/*
 * Warning dialog callback for the order detail screen. The cancel choice opens the phone dialer
 * with a fixed service number through ACTION_DIAL, which fills in the number without placing the
 * call, and confirm does nothing.
 */
package app.install;

import android.content.Intent;
import android.net.Uri;

import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class CallServiceDialogListener extends CWarningDialog.WarningCallback {
    private final InstallOrderDetailFragment fragment;

    public CallServiceDialogListener(InstallOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // do nothing
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        fragment.startActivity(intent);
    }
}
