/*
 * Handles the upload of a signature image and chains a second request. A non-empty returned URL is
 * sent with the activity's applyId to updateInstallSignature, and SignatureSubmitCallback handles
 * that result. An empty URL or a failure shows an upload-failed toast, and nothing is submitted.
 */
package app.install;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import com.lorlemex.rentalhouse.bean.req.ApplyInstallSignatureReq;
import com.lorlemex.rentalhouse.view.activity.install.SignaturePadActivity;
import rx.Observable;
import net.ellazo.ApiService;

public class SignatureUploadCallback extends LoadingSubscriber<String> {
    private final SignaturePadActivity activity;

    public SignatureUploadCallback(SignaturePadActivity activity, Context context, boolean isShowLoading) {
        super(context, isShowLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        String url = result;
        if (!TextUtils.isEmpty(url)) {
            ApplyInstallSignatureReq req = new ApplyInstallSignatureReq();
            req.setId(activity.applyId);
            req.setSignImageUrl(url);
            Observable<String> observable = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).updateInstallSignature(req);
            // The activity serves as both the target and the context, and the new callback shows a
            // loading indicator.
            SignatureSubmitCallback callback = new SignatureSubmitCallback(activity, activity, true);
            ServiceFactory.execute(observable, callback);
            // The callback is stored on the activity and added to its subscribers, so the activity
            // keeps a reference to the pending request.
            activity.submitCallback = callback;
            activity.eventSubscriptions.add(callback);
        } else {
            Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg, boolean isNetWorkError) {
        Toast.makeText(activity, "上传失败：" + errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }
}
