/*
 * Handles the face-enrollment agreement request for EnrollmentActivity. A non-null response opens
 * BrowserActivity showing its content under the title "人脸录入协议". A null response, a failure or a
 * cancellation shows nothing.
 */
package app.ui.callback;

import android.content.Context;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.AgreementResp;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.activity.EnrollmentActivity;

/**
 * 人脸录入协议回调
 */
public class EnrollmentAgreementCallback extends LoadingSubscriber<AgreementResp> {
    public final EnrollmentActivity activity;

    public EnrollmentAgreementCallback(EnrollmentActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AgreementResp resp) {
        // A null body is ignored silently rather than opening an empty page.
        if (resp != null) {
            BrowserActivity.startWithContent(activity, resp.getContent(), "人脸录入协议");
        }
    }

    @Override
    public void onFailure(int code, String error, boolean networkError) {
    }

    @Override
    public void onCancelled() {
    }
}
