/*
 * Handles the server's response to a multi-person payment order. If an order id comes back without
 * Alipay response content, the order is treated as paid and the success view is shown. Otherwise
 * PayManager.startPay gets 1 and the Alipay content, and reports through MorePeopleResultCallback.
 * A null response does nothing.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import app.pay.PayManager;
import com.lorlemex.rentalhouse.bean.resp.AliWxPayResp;
import com.lorlemex.rentalhouse.view.activity.MorePeoplePayOrderActivity;

public class MorePeoplePayCallback extends LoadingSubscriber<AliWxPayResp> {
    public final MorePeoplePayOrderActivity activity;

    public MorePeoplePayCallback(MorePeoplePayOrderActivity activity, Context context, boolean useProgress) {
        super(context, useProgress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AliWxPayResp resp) {
        if (resp != null) {
            // Example: an order id with null content goes to success; content that is present,
            // even with no order id, goes to startPay.
            if (resp.getOrderId() != null && resp.getAlipayRspContent() == null) {
                activity.showPaySuccess();
            } else {
                PayManager payManager = new PayManager();
                payManager.startPay(activity, 1,
                        resp.getAlipayRspContent(), new MorePeopleResultCallback(activity, resp));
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
