/*
 * Loads the usage terms and privacy policy text and opens it in BrowserActivity under that title.
 * A null response, a failure or a cancellation shows nothing.
 */
package app.ui.callback;

import android.content.Context;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.AgreementResp;
import com.lorlemex.rentalhouse.view.activity.AboutActivity;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;

public class AboutAgreementCallback extends LoadingSubscriber<AgreementResp> {
    public final AboutActivity activity;

    public AboutAgreementCallback(AboutActivity activity, Context context, boolean useProgress) {
        super(context, useProgress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AgreementResp resp) {
        if (resp != null) {
            // The text content itself is passed, with the title given alongside it.
            BrowserActivity.startWithContent(activity, resp.getContent(), "用户使用条款和隐私政策");
        }
    }

    @Override
    public void onCancelled() {

    }

    /**
     * Failures are silent, so the user stays on the About screen with no message.
     */
    @Override
    public void onFailure(int code, String msg, boolean isNoNetwork) {

    }
}
