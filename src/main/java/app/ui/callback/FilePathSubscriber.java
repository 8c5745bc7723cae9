/*
 * Observes the background job of FaceCameraActivity and closes the screen when it emits. The
 * progress view is hidden on every outcome. An emitted value returns RESULT_OK with the activity's
 * photoPath under "filepath", then finishes with no transition animation.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorlemex.rentalhouse.view.activity.FaceCameraActivity;

import rx.Subscriber;

/**
 * 文件路径订阅者，处理完成后返回结果并关闭页面
 */
public class FilePathSubscriber extends Subscriber<String> {
    public final FaceCameraActivity activity;

    public FilePathSubscriber(FaceCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onError(Throwable e) {
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onNext(String path) {
        activity.progressView.setVisibility(View.GONE);
        // The activity's subscription reference is cleared before the screen is finished.
        activity.subscription = null;
        Intent intent = new Intent();
        // An empty photoPath still yields RESULT_OK, only without the "filepath" extra, so the
        // caller has to cope with its absence.
        if (!TextUtils.isEmpty(activity.photoPath)) {
            intent.putExtra("filepath", activity.photoPath);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
