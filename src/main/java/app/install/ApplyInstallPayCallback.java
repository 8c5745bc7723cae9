/*
 * Handles the server reply to an install-order payment request and hands the returned pay data to
 * PayManager, picking the channel from the activity's payType. A failed request is shown as a
 * toast, and cancellation is ignored.
 */
package app.install;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import app.pay.PayManager;
import com.lorlemex.rentalhouse.bean.resp.AliWxPayResp;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDetailActivity;

public class ApplyInstallPayCallback extends LoadingSubscriber<AliWxPayResp> {

    private final ApplyInstallDetailActivity activity;

    public ApplyInstallPayCallback(ApplyInstallDetailActivity activity,
                                   Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AliWxPayResp object) {
        // A payType of "1" sends only the Alipay content string on channel 1, and "2" sends the
        // whole response on channel 2. Any other payType, or a null response, starts no payment.
        AliWxPayResp payResp = object;
        if (activity.payType.equals("1")) { // alipay
            if (payResp != null) {
                new PayManager().startPay(activity, 1, payResp.getAlipayRspContent(), new PayDetailListener(activity));
            }
        } else if (activity.payType.equals("2")) { // wechat
            if (payResp != null) {
                new PayManager().startPay(activity, 2, payResp, new PayDetailRetryListener(activity));
            }
        }
    }

    @Override
    public void onFailure(int code, String msg, boolean isServerMessage) {
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }

}
