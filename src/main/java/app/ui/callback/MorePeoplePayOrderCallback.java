/*
 * Handles the server's reply to a WeChat batch pay request from MorePeoplePayOrderActivity. An
 * order id with neither a prepay id nor a second signature is treated as complete and the success
 * dialog is shown; otherwise the whole response goes to PayManager.startPay with 2. A null
 * response does nothing; a failure shows the server message.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import app.pay.PayManager;
import com.lorlemex.rentalhouse.bean.resp.AliWxPayResp;
import com.lorlemex.rentalhouse.view.activity.MorePeoplePayOrderActivity;

public class MorePeoplePayOrderCallback extends LoadingSubscriber<AliWxPayResp> {
    public final MorePeoplePayOrderActivity activity;

    public MorePeoplePayOrderCallback(MorePeoplePayOrderActivity activity, Context context, boolean useProgress) {
        super(context, useProgress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AliWxPayResp resp) {
        if (resp != null) {
            if (resp.getOrderId() != null && resp.getPrepayId() == null && resp.getSecondSign() == null) {
                activity.showPaySuccess();
            } else {
                PayManager payManager = new PayManager();
                payManager.startPay(activity, 2, resp, new MorePeopleResultCallback(activity, resp));
            }
        }
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onFailure(int code, String msg, boolean showMsg) {
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
