/*
 * Drives the resend button of LoginCodeActivity. Each tick shows the remaining whole seconds. On
 * finish, the code input is cleared and the button is re-enabled with its plain label.
 */
package app.ui.callback;

import android.os.CountDownTimer;

import com.lorlemex.rentalhouse.view.activity.LoginCodeActivity;

/**
 * 重新发送验证码倒计时器
 */
public class ResendCountDownTimer extends CountDownTimer {
    public final LoginCodeActivity activity;

    public ResendCountDownTimer(LoginCodeActivity activity, long millisInFuture,
                                long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,800 ms remaining shows "重新发送(59s)".
        activity.resendButton.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        // LoginCodeCallback also calls onFinish directly after a successful login, so this reset
        // runs there too.
        activity.codeInput.setText("");
        activity.resendButton.setEnabled(true);
        activity.resendButton.setText("重新发送");
    }
}
