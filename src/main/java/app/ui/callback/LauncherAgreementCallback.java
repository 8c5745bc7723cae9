/*
 * Fetches the terms of use and privacy policy content for the launcher and shows it in the in-app
 * browser as HTML under a fixed title. A null response, a failure or a cancellation leaves the
 * launcher unchanged and shows no message.
 */
package app.ui.callback;

import android.content.Context;

import app.net.client.LoadingSubscriber;

import com.lorlemex.rentalhouse.bean.resp.AgreementResp;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.activity.LauncherActivity;

public class LauncherAgreementCallback extends LoadingSubscriber<AgreementResp> {

    private final LauncherActivity activity;

    public LauncherAgreementCallback(LauncherActivity launcherActivity, Context context, boolean showDialog) {
        super(context, showDialog);
        this.activity = launcherActivity;
    }

    @Override
    public void onSuccess(AgreementResp resp) {
        if(resp != null) {
            BrowserActivity.startWithContent(activity,resp.getContent(), "用户使用条款和隐私政策");
        }
    }

    @Override
    public void onFailure(int i, String s, boolean b) {

    }

    @Override
    public void onCancelled() {

    }
}
