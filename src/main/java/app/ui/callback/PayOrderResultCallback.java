/*
 * Receives the outcome of a payment started from PayOrderActivity. Success reloads the order
 * detail using the order id from the pay response stored at construction. Failure ignores the
 * message it is given and shows a fixed payment-failed toast.
 */
package app.ui.callback;

import android.widget.Toast;

import app.pay.PayManager;
import com.lorlemex.rentalhouse.bean.resp.AliWxPayResp;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;

public class PayOrderResultCallback implements PayManager.PayCallback {
    public final PayOrderActivity activity;
    public final AliWxPayResp resp;

    public PayOrderResultCallback(PayOrderActivity activity, AliWxPayResp resp) {
        this.activity = activity;
        this.resp = resp;
    }

    @Override
    public void onPaySucceeded() {
        PayOrderActivity.loadOrderDetail(activity, resp.getOrderId());
    }

    @Override
    public void onPayFailed(String message) {
        Toast.makeText(activity,"支付失败",Toast.LENGTH_SHORT).show();
    }
}
