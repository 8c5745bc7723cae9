/*
 * Holds an uploaded image URL together with the upload callback that produced it. The callback's
 * imageType decides which side of the person's ID card receives the URL. Once both sides are
 * filled, it starts the OCR request and registers the request's callback with the activity.
 */
package app.ui.callback;

import android.text.TextUtils;

import app.net.client.ServiceFactory;

import com.lorlemex.rentalhouse.bean.req.IdCardOrcReq;
import com.lorlemex.rentalhouse.view.activity.EnrollmentIdCardActivity;

import rx.Observable;
import net.ellazo.ApiService;

/**
 * 图片上传完成后保存图片地址并刷新UI，正反面都已上传时调用OCR接口
 */
public class IdCardImageUploadTask implements Runnable {

    private final String url;
    private final EnrollmentIdCardActivity.ImageUploadCallback task;

    public IdCardImageUploadTask(EnrollmentIdCardActivity.ImageUploadCallback task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run() {
        task.dismissDialog();
        // 1 is the front and 2 is the back; any other value stores nothing, but the views are
        // still refreshed.
        if (task.imageType == 1) {
            task.activity.person.setIdCardUrlFront(url);
        } else if (task.imageType == 2) {
            task.activity.person.setIdCardUrlBack(url);
        }
        task.activity.refreshViews();
        // This check runs after every upload, so uploading either side again after both exist
        // sends a new OCR request.
        if (!TextUtils.isEmpty(task.activity.person.getIdCardUrlFront()) && !TextUtils.isEmpty(task.activity.person.getIdCardUrlBack())) {
            EnrollmentIdCardActivity activity = task.activity;
            IdCardOrcReq req = new IdCardOrcReq();
            req.setIdCardUrlFront(activity.person.getIdCardUrlFront());
            req.setIdCardUrlBack(activity.person.getIdCardUrlBack());
            Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).recognizeIdCard(req);
            EnrollmentIdCardOcrCallback callback = new EnrollmentIdCardOcrCallback(activity, activity, true);
            ServiceFactory.execute(call, callback);
            // The callback is kept on the activity and in its subscription list, so it can be
            // followed and released along with the activity.
            activity.ocrCallback = callback;
            activity.eventSubscriptions.add(callback);
        }
    }
}
