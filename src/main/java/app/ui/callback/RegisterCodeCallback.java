/*
 * Reply to the registration screen's SMS code request: on success the 60 s countdown starts and
 * the send-code button stays disabled until it ends; a failure shows the server's message.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.RegisterActivity;

public class RegisterCodeCallback extends LoadingSubscriber<Object> {

    public final RegisterActivity activity;

    public RegisterCodeCallback(RegisterActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.countDownTimer.start();
        activity.sendCodeButton.setEnabled(false);
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {
        Toast.makeText(activity, "" + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
    }
}
