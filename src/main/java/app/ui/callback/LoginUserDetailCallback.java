/*
 * Finishes a code login once the user details arrive: a reply with a non-empty id is saved and
 * announced, and anything else counts as a failure and clears the stored account.
 */
package app.ui.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.event.LoginEvent;
import app.event.RxBus;
import app.event.UserUpdateEvent;
import app.net.client.LoadingSubscriber;
import app.push.util.PushUtils;
import com.lorlemex.rentalhouse.bean.resp.UserDetailResp;
import com.lorlemex.rentalhouse.view.activity.LoginCodeActivity;
import com.lorlemex.rentalhouse.view.activity.MainActivity;

public class LoginUserDetailCallback extends LoadingSubscriber<UserDetailResp> {

    private final LoginCodeActivity activity;

    public LoginUserDetailCallback(LoginCodeActivity activity, Context context, boolean isShowProgressDialog) {
        super(context, isShowProgressDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserDetailResp datas) {
        if (null != datas && !TextUtils.isEmpty(datas.getId())) {
            // The id and bind type are stored before the LoginEvent goes out on the RxBus subject
            // and before MainActivity starts; the login screen is then finished so it leaves the
            // back stack.
            PushUtils.saveUserId(activity, datas.getId());
            PushUtils.saveBindType(activity, datas.getBindType());
            RxBus bus = RxBus.Holder.INSTANCE;
            bus.subject.onNext(new LoginEvent());
            bus.subject.onNext(new UserUpdateEvent());
            MainActivity.start(activity);
            activity.finish();
        } else {
            Toast.makeText(activity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
            PushUtils.logout(activity);
        }
    }


    @Override
    public void onFailure(int code, String message, boolean isEmpty) {
        // Prefixing an empty string turns a null message into the text "null" instead of throwing.
        Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        PushUtils.logout(activity);
    }

    @Override
    public void onCancelled() {
    }
}
