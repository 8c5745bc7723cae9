/*
 * Drives the send-code button while the user waits: each tick shows the whole seconds left, and on
 * finish it clears the code field and restores the button.
 */
package app.ui.callback;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.lorlemex.rentalhouse.view.activity.RegisterActivity;

public class RegisterCountdownTimer extends CountDownTimer {
    public final RegisterActivity activity;

    public RegisterCountdownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,999 ms shows as 59s.
        activity.sendCodeButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // Any code typed during the wait is cleared when the timer ends.
        activity.codeEdit.setText("");
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText("发送验证码");
        activity.sendCodeButton.setTextColor(Color.BLACK);
    }
}
