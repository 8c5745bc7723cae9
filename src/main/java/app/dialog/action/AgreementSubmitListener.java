/*
 * Opens the agreement text from the agreement dialog. It requests the agreement through
 * ApiService.getUserAgreement, and FaceAgreementLoadCallback shows the content in a browser screen
 * when it arrives.
 */
package app.dialog.action;

import android.view.View;

import app.net.client.ServiceFactory;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.view.dialog.CheckArgumentDialog;
import rx.Observable;
import net.ellazo.ApiService;

public class AgreementSubmitListener implements View.OnClickListener {
    public final CheckArgumentDialog dialog;

    public AgreementSubmitListener(CheckArgumentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserAgreement(1, 0);
        // false is passed as the callback's cancelable argument.
        FaceAgreementLoadCallback callback = new FaceAgreementLoadCallback(dialog, dialog.context, false);
        ServiceFactory.execute(call, callback);
        ((BaseActivity) dialog.context).eventSubscriptions.add(callback);
    }
}
