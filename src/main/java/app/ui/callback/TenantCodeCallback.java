/*
 * Handles the reply to the tenant SMS code request. On success it starts the activity's countdown
 * timer and locks both the phone field and the send button, so the number cannot change while the
 * code is pending. On failure it toasts the server error.
 */
package app.ui.callback;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.TenantEnrollmentActivity;

public class TenantCodeCallback extends LoadingSubscriber<Object> {

    public final TenantEnrollmentActivity activity;

    public TenantCodeCallback(TenantEnrollmentActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {
        Toast.makeText(activity, error + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(Object result) {
        activity.countDownTimer.start();
        activity.phoneInput.setEnabled(false);
        activity.sendCodeButton.setEnabled(false);
        activity.sendCodeButton.setTextColor(Color.parseColor("#000000"));
    }
}
