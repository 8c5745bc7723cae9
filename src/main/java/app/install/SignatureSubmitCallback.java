/*
 * Completes the signature flow once the signature URL has been submitted. It shows a success
 * toast, posts a SignatureEvent on the shared RxBus subject and closes the signing activity.
 * Failure and cancellation are silent and leave the activity open.
 */
package app.install;

import android.content.Context;
import android.widget.Toast;

import app.event.RxBus;
import app.event.SignatureEvent;
import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.install.SignaturePadActivity;

public class SignatureSubmitCallback extends LoadingSubscriber<Object> {
    private final SignaturePadActivity activity;

    public SignatureSubmitCallback(SignaturePadActivity activity, Context context, boolean isShowLoading) {
        super(context, isShowLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
        // Subscribers to SignatureEvent on the bus learn of the submission from this event, which
        // is posted before the activity finishes.
        RxBus.Holder.INSTANCE.subject.onNext(new SignatureEvent());
        activity.finish();
    }

    @Override
    public void onFailure(int errCode, String errMsg, boolean isNetWorkError) {

    }

    @Override
    public void onCancelled() {

    }
}
