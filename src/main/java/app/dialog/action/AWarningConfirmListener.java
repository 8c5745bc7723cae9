/*
 * Confirm button of the warning dialog. It dismisses the dialog and, when a listener is set,
 * starts PayOrderActivity for the current user, with the order id and amount kept on the
 * listener's PersonListActivity.
 */
package app.dialog.action;

import android.view.View;

import app.push.util.PushUtils;
import app.ui.callback.ArrearsWarningListener;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;
import com.lorlemex.rentalhouse.view.dialog.AWarningDialog;

public class AWarningConfirmListener implements View.OnClickListener {
    public final AWarningDialog dialog;
    public AWarningConfirmListener(AWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        if (null != dialog.listener) {
            // The listener must be an ArrearsWarningListener; activity and personListActivity refer
            // to the same object.
            ArrearsWarningListener listener = (ArrearsWarningListener) dialog.listener;
            PersonListActivity activity = listener.activity;
            String userId = PushUtils.getUserId(activity);
            String cellphone = PushUtils.getPhone(listener.activity);
            PersonListActivity personListActivity = listener.activity;
            PayOrderActivity.launch(activity, userId, cellphone, personListActivity.buildingId, personListActivity.leaseType);
        }
    }
}
