/*
 * Reply to the registration request: the new account's token. It is saved with the phone, a
 * LoginEvent tells the screens that a user is logged in, the code countdown is stopped and the
 * user detail is loaded next (RegisterActivity.loadUserInfo).
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.event.LoginEvent;
import app.event.RxBus;
import app.net.client.LoadingSubscriber;
import app.push.util.PushUtils;
import com.lorlemex.rentalhouse.bean.resp.LoginResp;
import com.lorlemex.rentalhouse.view.activity.RegisterActivity;

public class LoginCallback extends LoadingSubscriber<LoginResp> {

    public final RegisterActivity activity;
    /**
     * The phone number that was registered, saved as the logged-in phone.
     */
    public final String phone;

    public LoginCallback(RegisterActivity activity, Context context, boolean showLoading, String phone) {
        super(context, showLoading);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(LoginResp result) {
        PushUtils.savePhone(activity, phone);
        PushUtils.saveToken(activity, result.getToken());
        RxBus.Holder.INSTANCE.subject.onNext(new LoginEvent());
        // onFinish is called by hand because cancel alone does not run it; it restores the
        // send-code button.
        activity.countDownTimer.onFinish();
        activity.countDownTimer.cancel();
        activity.loadUserInfo();
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {
        Toast.makeText(activity, "" + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
    }
}
