/*
 * Handles the request that sends a login verification code from LoginCodeActivity. Success
 * restarts the countdown and disables the resend button, failure shows the error in an icon
 * toast, and cancellation does nothing.
 */
package app.ui.callback;

import android.content.Context;

import app.net.client.LoadingSubscriber;
import app.ui.feedback.ToastUtil;
import com.lorlemex.rentalhouse.view.activity.LoginCodeActivity;

/**
 * 发送验证码回调
 */
public class SendCodeCallback extends LoadingSubscriber<Object> {
    public final LoginCodeActivity activity;

    public SendCodeCallback(LoginCodeActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.countdownTimer.start();
        activity.resendButton.setEnabled(false);
    }

    @Override
    public void onFailure(int code, String error, boolean networkError) {
        // Unlike success, failure leaves the resend button's enabled state as it was.
        ToastUtil.showToastWithIcon(activity, "" + error, null, 0, 1);
    }

    @Override
    public void onCancelled() {
    }
}
