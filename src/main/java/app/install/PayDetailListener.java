/*
 * Receives the outcome of a PayManager payment for an install application. Success opens the
 * activity's payment-success dialog, while failure shows a short 支付失败 toast and ignores the error
 * text.
 */
package app.install;

import android.widget.Toast;

import app.pay.PayManager;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDetailActivity;

public class PayDetailListener implements PayManager.PayCallback {
    private final ApplyInstallDetailActivity activity;

    public PayDetailListener(ApplyInstallDetailActivity activity) {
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
