/*
 * Receives the outcome of saving an ID card photo: every outcome hides the progress view, and a
 * delivered value also returns the photo path and step to the caller with RESULT_OK.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
