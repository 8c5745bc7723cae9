/*
 * Closes the given QRCodeShowDialog whenever the view it is attached to is clicked, and does
 * nothing else.
 */
package app.dialog.action;

import android.view.View;

import com.lorlemex.rentalhouse.view.dialog.QRCodeShowDialog;

public class DismissQrCodeListener implements View.OnClickListener{

    public final QRCodeShowDialog dialog;

    public DismissQrCodeListener(QRCodeShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
