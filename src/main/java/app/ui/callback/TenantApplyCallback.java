/*
 * Last step of the tenant enrollment chain. The create-apply reply carries the new apply id, which
 * is stored in the activity's personInfo before the ID-card screen opens with that object. The SMS
 * countdown is then stopped, and failure toasts the server error.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.EnrollCreateApplyResp;
import com.lorlemex.rentalhouse.view.activity.EnrollmentIdCardActivity;
import com.lorlemex.rentalhouse.view.activity.TenantEnrollmentActivity;

public class TenantApplyCallback extends LoadingSubscriber<EnrollCreateApplyResp> {

    public final TenantEnrollmentActivity activity;

    public TenantApplyCallback(TenantEnrollmentActivity activity, Context context, boolean showLoading) {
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
        // The reply is cast to the apply response type; a null reply skips every step below.
        EnrollCreateApplyResp response = (EnrollCreateApplyResp) result;
        if (response != null) {
            activity.personInfo.setId(response.getId());
            EnrollmentIdCardActivity.start(activity, activity.personInfo, 2, -1);
            // onFinish is called by hand before cancel, so the timer's finish work runs now;
            // cancel alone would skip it.
            if (activity.countDownTimer != null) {
                activity.countDownTimer.onFinish();
                activity.countDownTimer.cancel();
            }
        }
    }
}
