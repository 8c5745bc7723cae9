/*
 * Receives the outcome of a PayManager payment started on channel 2. Success opens the install
 * detail activity's payment-success dialog, and failure shows a short toast without using the
 * error string it is given.
 */
package app.install;

import android.widget.Toast;

import app.pay.PayManager;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDetailActivity;

public class PayDetailRetryListener implements PayManager.PayCallback {
    private final ApplyInstallDetailActivity activity;

    public PayDetailRetryListener(ApplyInstallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySucceeded() {
        ApplyInstallDetailActivity.showPaymentSuccessDialog(activity);
    }

    @Override
    public void onPayFailed(String error) {
        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
    }
}
