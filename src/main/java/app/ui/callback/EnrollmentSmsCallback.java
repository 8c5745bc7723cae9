/*
 * Handles the reply for the enrollment SMS step. Success writes the number into the activity's
 * person, opens the ID-card step with it and the activity's lease type, and stops the countdown.
 * Failure toasts the server error.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.EnrollmentActivity;
import com.lorlemex.rentalhouse.view.activity.EnrollmentIdCardActivity;

public class EnrollmentSmsCallback extends LoadingSubscriber<Object> {

    public final EnrollmentActivity activity;
    public final String cellphone;

    public EnrollmentSmsCallback(EnrollmentActivity activity, Context context, boolean showLoading, String cellphone) {
        super(context, showLoading);
        this.activity = activity;
        this.cellphone = cellphone;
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
        // The number comes from the constructor, as captured when the request was sent, not from
        // the field now.
        activity.person.setCellphone(cellphone);
        EnrollmentIdCardActivity.start(activity, activity.person, 1, activity.leaseType);
        // onFinish runs the timer's finish work at once, then cancel stops any further ticks.
        if (activity.countDownTimer != null) {
            activity.countDownTimer.onFinish();
            activity.countDownTimer.cancel();
        }
    }
}
