/*
 * Network callback for an ID-card step. On success it opens the face enrollment screen with the
 * activity's person, visit type and lease type. On failure it toasts the server error, and
 * cancellation does nothing.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.EnrollmentFaceActivity;
import com.lorlemex.rentalhouse.view.activity.EnrollmentIdCardActivity;

public class IdCardFaceCallback extends LoadingSubscriber<Object> {

    public final EnrollmentIdCardActivity activity;

    public IdCardFaceCallback(EnrollmentIdCardActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {
        // Appending "" turns a null error into the text "null" rather than failing.
        Toast.makeText(activity, error + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(Object result) {
        EnrollmentFaceActivity.startEnrollment(activity, activity.person, activity.visitType, activity.leaseType);
    }
}
