/*
 * Drives the send-code button on the phone-change screen while the resend wait runs. Each tick
 * shows the remaining whole seconds. When time runs out, the code input is cleared and the button
 * is re-enabled in black with its original label.
 */
package app.userinfo;

import android.graphics.Color;
import android.os.CountDownTimer;

import app.util.ViewUtils;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserEditPhoneNumActivity;

// 用户信息页-修改手机号-发送验证码按钮的倒计时
public class PhoneCodeCountdown extends CountDownTimer {

    private final UserEditPhoneNumActivity activity;

    public PhoneCodeCountdown(
            UserEditPhoneNumActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,800 ms left shows "59s" and 999 ms shows "0s".
        activity.sendCodeButton.setText(
                ViewUtils.newBuilder("").append(millisUntilFinished / 1000).append("s").toString());
    }

    @Override
    public void onFinish() {
        activity.codeInput.setText("");
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText("发送验证码");
        activity.sendCodeButton.setTextColor(Color.BLACK);
    }
}
