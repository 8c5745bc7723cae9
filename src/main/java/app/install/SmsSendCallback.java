/*
 * Handles the response to a request for an SMS code. Success starts the activity's countdown and
 * locks the phone field and send button until SmsCountDownTimer finishes. Failure shows the
 * server's message.
 */
package app.install;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallActivity;

public class SmsSendCallback extends LoadingSubscriber<Object> {
    private final ApplyInstallActivity activity;

    public SmsSendCallback(ApplyInstallActivity activity, Context context, boolean isShowLoading) {
        super(context, isShowLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // smsTimer must already be created, because it is started without a null check.
        activity.smsTimer.start();
        activity.phoneEdit.setEnabled(false);
        activity.sendCodeButton.setEnabled(false);
        activity.sendCodeButton.setTextColor(Color.BLACK);
    }

    @Override
    public void onFailure(int errCode, String errMsg, boolean isNetWorkError) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // throwing.
        Toast.makeText(activity, "" + errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }
}
