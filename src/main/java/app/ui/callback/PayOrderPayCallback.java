/*
 * Handles the server's reply to a pay request from PayOrderActivity. An order id with neither a
 * prepay id nor a second signature is treated as complete, and the success dialog is shown.
 * Otherwise the whole response goes to PayManager.startPay with 2 and a PayOrderResultListener. A
 * null response does nothing.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import app.pay.PayManager;
import com.lorlemex.rentalhouse.bean.resp.AliWxPayResp;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;

public class PayOrderPayCallback extends LoadingSubscriber<AliWxPayResp> {
    public final PayOrderActivity activity;

    public PayOrderPayCallback(PayOrderActivity activity, Context context, boolean useProgress) {
        super(context, useProgress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AliWxPayResp resp) {
        if (resp != null) {
            // All three conditions must hold; a prepay id alone is enough to start payment.
            if (resp.getOrderId() != null && resp.getPrepayId() == null && resp.getSecondSign() == null) {
                activity.showSuccessDialog();
            } else {
                PayManager payManager = new PayManager();
                payManager.startPay(activity, 2, resp, new PayOrderResultCallback(activity, resp));
            }
        }
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onFailure(int code, String msg, boolean isNoNetwork) {
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
