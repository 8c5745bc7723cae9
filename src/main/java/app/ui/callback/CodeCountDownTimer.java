/*
 * Drives the SMS code button on the tenant form. Each tick shows the seconds left, and on finish
 * the button and phone field are restored.
 */
package app.ui.callback;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.lorlemex.rentalhouse.view.activity.TenantEnrollmentActivity;

public class CodeCountDownTimer extends CountDownTimer {

    private final TenantEnrollmentActivity activity;

    public CodeCountDownTimer(TenantEnrollmentActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // On finish, the entered code is cleared and the phone field is unlocked, so the number
        // can be changed before another code is requested.
        activity.smsCodeInput.setText("");
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText("发送验证码");
        activity.sendCodeButton.setTextColor(Color.BLACK);
        activity.phoneInput.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 59999 ms left shows "59s".
        activity.sendCodeButton.setText("" + millisUntilFinished / 1000 + "s");
    }
}
