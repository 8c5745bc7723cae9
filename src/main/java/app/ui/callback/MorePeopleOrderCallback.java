/*
 * Receives the order fetched after an Alipay batch payment reported success on
 * MorePeoplePayOrderActivity: any order reply shows the pay-success dialog; a failure shows the
 * server message as a toast.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.MorePeoplePayOrderActivity;

public class MorePeopleOrderCallback extends LoadingSubscriber<Object> {
    public final MorePeoplePayOrderActivity activity;

    public MorePeopleOrderCallback(MorePeoplePayOrderActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object order) {
        activity.showPaySuccess();
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onFailure(int code, String msg, boolean showMsg) {
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
