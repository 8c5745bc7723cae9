/*
 * Close button of the warning dialog. It dismisses this dialog and then the dialog held by the
 * listener, so both close together.
 */
package app.dialog.action;

import android.view.View;

import app.ui.callback.ArrearsWarningListener;
import com.lorlemex.rentalhouse.view.dialog.AWarningDialog;

    public class AWarningCloseListener implements View.OnClickListener {
        public final AWarningDialog dialog;
        public AWarningCloseListener(AWarningDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (null != dialog.listener) {
                ((ArrearsWarningListener) dialog.listener).dialog.dismiss();
            }
        }
    }
