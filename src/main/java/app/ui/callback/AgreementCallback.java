/*
 * Loads the terms-and-privacy agreement for the register screen. When a response arrives, it opens
 * BrowserActivity with the response content and a fixed title. A null response, a failure or a
 * cancellation leaves the screen unchanged and shows no message.
 */
package app.ui.callback;

import android.content.Context;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.AgreementResp;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.activity.RegisterActivity;

public class AgreementCallback extends LoadingSubscriber<AgreementResp>
{
    public final RegisterActivity activity;
    public AgreementCallback(RegisterActivity activity, Context context, boolean progress)
    {
        super(context, progress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AgreementResp resp)
    {
        if(resp != null)
        {
            BrowserActivity.startWithContent(this.activity, resp.getContent(), "用户使用条款和隐私政策");
        }
    }

    @Override
    public void onCancelled()
    {

    }

    @Override
    public void onFailure(int errorCode, String errorMessage, boolean network)
    {

    }
}
