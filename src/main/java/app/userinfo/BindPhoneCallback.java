/*
 * Completes the phone change. Once the server accepts the new number, it stops the resend
 * countdown, returns the number to the caller as the "edit_phone" extra with RESULT_OK, and closes
 * the screen. On failure the screen stays open and shows the server's text.
 */
package app.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserEditPhoneNumActivity;

// 用户信息页-修改手机号-提交新手机号的网络请求回调
public class BindPhoneCallback extends LoadingSubscriber<Object> {

    private final UserEditPhoneNumActivity activity;
    private final String phone;

    public BindPhoneCallback(
            UserEditPhoneNumActivity activity,
            Context context,
            boolean showProgressDialog,
            String phone) {
        super(context, showProgressDialog);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Object obj) {
        if (activity.countDownTimer != null) {
            // onFinish is called by hand first to reset the button and clear the code field,
            // because CountDownTimer.cancel stops the ticks without calling onFinish.
            activity.countDownTimer.onFinish();
            activity.countDownTimer.cancel();
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // phone is the number captured when this callback was built, not the input's content at
        // success time.
        bundle.putString("edit_phone", phone);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFailure(int httpErrorCode, String responseText, boolean httpSuccess) {
        Toast.makeText(activity, "" + responseText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
        // 无需处理
    }
}
