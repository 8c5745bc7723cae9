/*
 * Receives the outcome of saving an ID card photo: every outcome hides the progress view, an error
 * asks for another shot, and a delivered value returns the photo path and step to the caller with
 * RESULT_OK.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lorlemex.rentalhouse.view.activity.IdCardCameraActivity;

import rx.Subscriber;

public class IdCardCaptureSubscriber extends Subscriber<String> {

    private final IdCardCameraActivity activity;

    public IdCardCaptureSubscriber(IdCardCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onError(final Throwable e) {
        activity.progressView.setVisibility(View.GONE);
        activity.subscription = null;
        Toast.makeText(activity, "照片处理失败，请重新拍摄", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(final String s) {
        activity.progressView.setVisibility(View.GONE);
        // The subscription reference is cleared before finishing; the returned path is
        // activity.photoPath, not the value passed to onNext.
        activity.subscription = null;
        Intent intent = new Intent();
        intent.putExtra("filepath", activity.photoPath);
        intent.putExtra("step", activity.step);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // Passing 0 for both animations turns off the closing transition.
        activity.overridePendingTransition(0, 0);
    }
}
