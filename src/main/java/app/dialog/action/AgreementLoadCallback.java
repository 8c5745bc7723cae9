/*
 * Loads agreement text into the agreement dialog. On success the raw HTML is kept in dialog.text
 * and shown as plain text, one word run per line. Failure and cancel do nothing, so the message
 * view keeps its previous text.
 */
package app.dialog.action;

import android.content.Context;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.AgreementResp;
import com.lorlemex.rentalhouse.view.dialog.CheckArgumentDialog;

import org.jsoup.Jsoup;

public class AgreementLoadCallback extends LoadingSubscriber<AgreementResp> {
    public final CheckArgumentDialog dialog;

    public AgreementLoadCallback(CheckArgumentDialog dialog, Context context, boolean cancelable) {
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
            dialog.text = agreementResp.getContent();
            // Jsoup keeps only the body text, and each run of whitespace becomes a newline; for
            // example "<p>A  B</p>" is shown as "A", a line break, then "B".
            dialog.messageView.setText(Jsoup.parse(dialog.text).body().text().replaceAll("\\s+","\n"));
        }
    }
}
