/*
 * Handles the send-code request. On success it starts the activity's countdown timer and disables
 * the send button so no new code can be requested while the countdown runs. On failure it shows
 * the server's text in a toast.
 */
package app.userinfo;

import android.content.Context;
import android.graphics.Color;

import app.net.client.LoadingSubscriber;
import app.ui.feedback.ToastUtil;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserEditPhoneNumActivity;

// 用户信息页-修改手机号-发送验证码的网络请求回调
public class SendCodeCallback extends LoadingSubscriber<Object> {

    private final UserEditPhoneNumActivity activity;

    public SendCodeCallback(
            UserEditPhoneNumActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // countDownTimer is used here without a null check, so it must already exist when the send
        // request succeeds.
        activity.countDownTimer.start();
        activity.sendCodeButton.setEnabled(false);
        activity.sendCodeButton.setTextColor(Color.BLACK);
    }

    @Override
    public void onFailure(int httpErrorCode, String responseText, boolean httpSuccess) {
        ToastUtil.showToast(activity, "" + responseText, null, 0);
    }

    @Override
    public void onCancelled() {
        // 无需处理
    }
}
