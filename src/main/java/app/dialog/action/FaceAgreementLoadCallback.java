/*
 * Shows the face enrollment agreement once it loads. The raw content goes to
 * BrowserActivity.startWithContent with a fixed title, and failure or cancel shows nothing.
 */
package app.dialog.action;

import android.content.Context;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.AgreementResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.dialog.CheckArgumentDialog;

public class FaceAgreementLoadCallback extends LoadingSubscriber<AgreementResp> {
    public final CheckArgumentDialog dialog;

    public FaceAgreementLoadCallback(CheckArgumentDialog dialog, Context context, boolean cancelable) {
        super(context, cancelable);
        this.dialog = dialog;
    }

    @Override
    public void onCancelled() {//空实现
    }

    @Override
    public void onFailure(int retCode, String retMsg, boolean authorizeExpired) {//空实现
    }

    @Override
    public void onSuccess(AgreementResp agreementResp) {
        if (null != agreementResp) {
            // dialog.context must be a BaseActivity; a null response opens nothing.
            BrowserActivity.startWithContent((BaseActivity) dialog.context, agreementResp.getContent(), "人脸录入协议");
        }
    }
}
