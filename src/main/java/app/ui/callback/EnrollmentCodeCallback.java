/*
 * Reply handler for the enrollment SMS code request. On success it starts the activity's countdown
 * timer and disables the send button with black text. Failure toasts the server error and leaves
 * the button as it was.
 */
package app.ui.callback;

import android.content.Context;
import android.graphics.Color;

import app.net.client.LoadingSubscriber;
import app.ui.feedback.ToastUtil;
import com.lorlemex.rentalhouse.view.activity.EnrollmentActivity;

public class EnrollmentCodeCallback extends LoadingSubscriber<Object> {

    public final EnrollmentActivity activity;

    public EnrollmentCodeCallback(EnrollmentActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {
        ToastUtil.showToast(activity, error + "", null, 0);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(Object result) {
        // Unlike TenantCodeCallback, this leaves the phone field editable.
        activity.countDownTimer.start();
        activity.getCodeView.setEnabled(false);
        activity.getCodeView.setTextColor(Color.parseColor("#000000"));
    }
}
