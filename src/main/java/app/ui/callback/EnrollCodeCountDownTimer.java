package app.ui.callback;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.lorlemex.rentalhouse.view.activity.EnrollmentActivity;

/**
 * Runs the SMS code countdown on enrollment. The send button shows the seconds left, and when time
 * runs out it is re-enabled with its original label and colour.
 */
public class EnrollCodeCountDownTimer extends CountDownTimer {

    private final EnrollmentActivity activity;

    public EnrollCodeCountDownTimer(EnrollmentActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Only the entered code and the button are reset; this timer leaves the phone field as it
        // is.
        activity.codeEdit.setText("");
        activity.getCodeView.setEnabled(true);
        activity.getCodeView.setText("发送验证码");
        activity.getCodeView.setTextColor(Color.BLACK);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 4500 ms left shows "4s".
        activity.getCodeView.setText("" + millisUntilFinished / 1000 + "s");
    }
}
