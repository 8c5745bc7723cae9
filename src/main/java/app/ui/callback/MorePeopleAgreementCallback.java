/*
 * Opens the browser screen with the fetched agreement text under a fixed title once the request
 * succeeds; cancellation, failure and a null response all do nothing on the multi-person pay
 * screen.
 */
package app.ui.callback;

import android.content.Context;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.AgreementResp;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.activity.MorePeoplePayOrderActivity;

public class MorePeopleAgreementCallback extends LoadingSubscriber<AgreementResp> {

    private final MorePeoplePayOrderActivity activity;

    public MorePeopleAgreementCallback(MorePeoplePayOrderActivity activity, Context context, boolean showLoading) {
        // Context and loading flag go to LoadingSubscriber, while the multi-person activity is
        // kept separately as the origin of the browser launch.
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onFailure(int errorCode, String msg, boolean canAutoLogin) {

    }

    @Override
    public void onSuccess(AgreementResp resp) {
        if (resp != null) {
            BrowserActivity.startWithContent(activity, resp.getContent(),
                    "人脸录入协议");
        }
    }
}
