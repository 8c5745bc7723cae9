/*
 * Callback for creating the enrollment apply from the ID-card screen. Success opens face
 * enrollment with the activity's person, visit type and lease type, and failure toasts the server
 * error.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.EnrollCreateApplyResp;
import com.lorlemex.rentalhouse.view.activity.EnrollmentFaceActivity;
import com.lorlemex.rentalhouse.view.activity.EnrollmentIdCardActivity;

public class IdCardApplyCallback extends LoadingSubscriber<EnrollCreateApplyResp> {

    public final EnrollmentIdCardActivity activity;

    public IdCardApplyCallback(EnrollmentIdCardActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {
        Toast.makeText(activity, error + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(EnrollCreateApplyResp result) {
        // The returned apply response is not read; only the activity's own fields are passed on,
        // so they must be set before the request is sent.
        EnrollmentFaceActivity.startEnrollment(activity, activity.person, activity.visitType, activity.leaseType);
    }
}
