/*
 * Runs on the daily-tenant screen's UI thread once the scanned ID-card photo is uploaded: it keeps
 * the returned URL as the record's front image, closes the upload dialog and sends that URL for
 * recognition. IdCardOcrCallback fills the name and ID number from the answer; the callback is
 * kept on the activity and in its eventSubscriptions.
 */
package app.ui.callback;

import app.net.client.ServiceFactory;
import com.lorlemex.rentalhouse.bean.req.IdCardOrcReq;
import com.lorlemex.rentalhouse.view.activity.AddDalyRentalActivity;

import net.ellazo.ApiService;

import rx.Observable;

public class IdCardOcrTask implements Runnable {
    public final UploadCallback callback;
    public final String url;

    public IdCardOcrTask(UploadCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        callback.dismissDialog();
        AddDalyRentalActivity activity = callback.activity;
        activity.personInfo.setIdCardUrlFront(url);
        IdCardOrcReq req = new IdCardOrcReq();
        req.setIdCardUrlFront(url);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).recognizeIdCard(req);
        IdCardOcrCallback ocrCallback = new IdCardOcrCallback(activity, activity, true);
        ServiceFactory.execute(call, ocrCallback);
        activity.idCardCallback = ocrCallback;
        activity.eventSubscriptions.add(ocrCallback);
    }
}
