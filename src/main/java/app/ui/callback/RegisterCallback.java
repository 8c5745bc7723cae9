/*
 * Handles the result of a registration request run through LoadingSubscriber, which receives the
 * constructor's context and progress flag. On success it saves the returned user id and bind type
 * for push, posts a RegisterSuccessEvent on the RxBus subject, opens MainActivity and finishes the
 * register screen. Failure and cancellation show a toast and finish the screen.
 */
package app.ui.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.event.RegisterSuccessEvent;
import app.event.RxBus;
import app.event.UserUpdateEvent;
import app.net.client.LoadingSubscriber;
import app.push.util.PushUtils;
import com.lorlemex.rentalhouse.bean.resp.UserDetailResp;
import com.lorlemex.rentalhouse.view.activity.MainActivity;
import com.lorlemex.rentalhouse.view.activity.RegisterActivity;

public class RegisterCallback extends LoadingSubscriber<UserDetailResp>
{
    public final RegisterActivity activity;
    public RegisterCallback(RegisterActivity activity, Context context, boolean progress)
    {
        super(context, progress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserDetailResp resp)
    {
        Toast.makeText(this.activity, "注册成功", Toast.LENGTH_SHORT).show();
        // The push data is saved only when a response arrived with a non-empty id, so a null
        // response still reaches the event and the navigation below.
        if(resp != null && !TextUtils.isEmpty(resp.getId()))
        {
            PushUtils.saveUserId(this.activity, resp.getId());
            PushUtils.saveBindType(this.activity, resp.getBindType());
        }
        RxBus.Holder.INSTANCE.subject.onNext(new RegisterSuccessEvent());
        RxBus.Holder.INSTANCE.subject.onNext(new UserUpdateEvent());
        MainActivity.start(this.activity);
        this.activity.finish();
    }

    @Override
    public void onCancelled()
    {
        Toast.makeText(this.activity, "注册成功", Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String errorMessage, boolean network)
    {
        Toast.makeText(this.activity, "注册成功", Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }
}
