/*
 * Back-key handler for the enrollment pay dialog that ends the flow as the dialog buttons do, by
 * posting a CloseEvent on the RxBus and finishing the enrollment activity.
 */
package app.ui.callback;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.event.CloseEvent;
import app.event.RxBus;

public class PayOrderDialogKeyListener implements DialogInterface.OnKeyListener {

    private final EnrollmentDetailCallback context;

    public PayOrderDialogKeyListener(EnrollmentDetailCallback context) {
        this.context = context;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only back-key events with a zero repeat count act, so auto-repeat from a held key is
        // ignored; returning true consumes the key, and other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            RxBus rxBus = RxBus.Holder.INSTANCE;
            CloseEvent closeEvent = new CloseEvent();
            rxBus.subject.onNext(closeEvent);
            context.activity.finish();
            return true;
        }
        return false;
    }
}
