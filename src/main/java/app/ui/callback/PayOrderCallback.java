/*
 * Receives the order fetched after an Alipay payment reported success on PayOrderActivity: any
 * order reply means the payment went through, so the success dialog is shown; a failure shows the
 * server message as a toast.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;

public class PayOrderCallback extends LoadingSubscriber<Object> {
    public final PayOrderActivity activity;

    public PayOrderCallback(PayOrderActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object order) {
        activity.showSuccessDialog();
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onFailure(int code, String msg, boolean showMsg) {
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
