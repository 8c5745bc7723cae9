/*
 * Drives the resend countdown on the install application screen. Each tick writes the remaining
 * whole seconds onto the send-code button, and the finish resets the form so a new code can be
 * requested.
 */
package app.install;

import android.graphics.Color;
import android.os.CountDownTimer;

import app.util.ViewUtils;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallActivity;

public class SmsCountDownTimer extends CountDownTimer {
    private final ApplyInstallActivity activity;

    public SmsCountDownTimer(ApplyInstallActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {
        // Remaining milliseconds are truncated to whole seconds, so 59999 ms shows as 59s.
        activity.sendCodeButton.setText(ViewUtils.newBuilder("").append(l / 1000).append("s").toString());
    }

    @Override
    public void onFinish() {
        // onFinish clears the entered code and re-enables the phone field and the button.
        // UserLoginCallback also calls it directly to reset the form.
        activity.codeEdit.setText("");
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText("发送验证码");
        activity.sendCodeButton.setTextColor(Color.BLACK);
        activity.phoneEdit.setEnabled(true);
    }
}
