/*
 * Receives the payment outcome for a multi-person order. Success calls
 * MorePeoplePayOrderActivity.queryOrder with the order id from the stored pay response. Failure
 * shows a fixed payment-failed toast and ignores the message passed in.
 */
package app.ui.callback;

import android.widget.Toast;

import app.pay.PayManager;
import com.lorlemex.rentalhouse.bean.resp.AliWxPayResp;
import com.lorlemex.rentalhouse.view.activity.MorePeoplePayOrderActivity;

public class MorePeopleResultCallback implements PayManager.PayCallback {
    public final MorePeoplePayOrderActivity activity;
    public final AliWxPayResp resp;

    public MorePeopleResultCallback(MorePeoplePayOrderActivity activity, AliWxPayResp resp) {
        this.activity = activity;
        this.resp = resp;
    }

    @Override
    public void onPaySucceeded() {
        MorePeoplePayOrderActivity.queryOrder(activity, resp.getOrderId());
    }

    @Override
    public void onPayFailed(String message) {
        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
    }
}
