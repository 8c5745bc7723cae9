/*
 * Handles creating an enrollment application from the ID card step. The returned ID is stored on
 * the person, and the face capture step opens with that person and the activity's visit and lease
 * types. A response without an ID does nothing, leaving the user on the ID card screen, while
 * failures show the server message.
 */
package app.ui.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;

import com.lorlemex.rentalhouse.bean.resp.EnrollCreateApplyResp;
import com.lorlemex.rentalhouse.view.activity.EnrollmentFaceActivity;
import com.lorlemex.rentalhouse.view.activity.EnrollmentIdCardActivity;

public class EnrollCreateCallback extends LoadingSubscriber<EnrollCreateApplyResp> {
    private final EnrollmentIdCardActivity activity;

    public EnrollCreateCallback(EnrollmentIdCardActivity enrollmentIdCardActivity, Context activity, boolean showDialog) {
        super(activity, showDialog);
        this.activity = enrollmentIdCardActivity;
    }

    @Override
    public void onSuccess(EnrollCreateApplyResp response) {
        if (response != null && !TextUtils.isEmpty(response.getId())) {
            activity.person.setId(response.getId());
            // The ID is set first because the next step receives this same person object.
            EnrollmentFaceActivity.startEnrollment(activity, activity.person, activity.visitType, activity.leaseType);
        }
    }

    @Override
    public void onFailure(int errorCode, String message, boolean isNetWorkError) {
        Toast.makeText(activity, message + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }
}
