/*
 * Completes login after the verification code is accepted. It stores the phone number and the
 * returned token through c.d.a.a.j, asks LoginCodeActivity to request its data, and stops the
 * resend countdown.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import app.push.util.PushUtils;
import com.lorlemex.rentalhouse.bean.resp.LoginResp;
import com.lorlemex.rentalhouse.view.activity.LoginCodeActivity;

/**
 * 验证码提交回调，登录成功
 */
public class LoginCodeCallback extends LoadingSubscriber<LoginResp> {
    public final LoginCodeActivity activity;

    public LoginCodeCallback(LoginCodeActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResp result) {
        // A successful response must carry a non-null LoginResp, because getToken is called on it
        // directly.
        LoginResp data = (LoginResp) result;
        PushUtils.savePhone(activity, activity.phoneNumber);
        PushUtils.saveToken(activity, data.getToken());
        activity.requestData();
        // onFinish is called by hand before cancel because cancel alone does not run it. This
        // clears the code input and restores the resend button.
        if (activity.countdownTimer != null) {
            activity.countdownTimer.onFinish();
            activity.countdownTimer.cancel();
        }
    }

    @Override
    public void onFailure(int code, String error, boolean networkError) {
        Toast.makeText(activity, "" + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
    }
}
