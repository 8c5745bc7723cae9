/*
 * Cancel button of the second warning dialog. The dialog is closed before the listener is
 * notified, and a missing listener is skipped.
 */
package app.dialog.action;

import android.view.View;

import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class CWarningCancelListener implements View.OnClickListener {
        public final CWarningDialog dialog;

        public CWarningCancelListener(CWarningDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (null != dialog.listener) {
                dialog.listener.onConfirm();
            }
        }
    }
