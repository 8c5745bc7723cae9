/*
 * Callback for creating a payment order: failures show the server message as a toast, and success
 * either completes the order at once or hands the Alipay content to PayManager with a
 * PayResultListener.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import app.pay.PayManager;
import com.lorlemex.rentalhouse.bean.resp.AliWxPayResp;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;

public class PayOrderAliPayCallback extends LoadingSubscriber<AliWxPayResp> {

    private final PayOrderActivity activity;

    public PayOrderAliPayCallback(PayOrderActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onFailure(int errorCode, String msg, boolean canAutoLogin) {
        // Concatenating with an empty string turns a null message into the text "null".
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(AliWxPayResp resp) {
        if (resp != null) {
            // An order without Alipay content needs no payment step
            if (resp.getOrderId() != null && resp.getAlipayRspContent() == null) {
                activity.showSuccessDialog();
            } else {
                new PayManager().startPay(activity, 1, resp.getAlipayRspContent(), new PayOrderResultCallback(activity, resp));
            }
        }
    }
}
