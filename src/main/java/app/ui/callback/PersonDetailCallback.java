/*
 * Fetches a person's details from the person list and routes by the result. A bind type of 6 opens
 * the daily-rental screen with the details and applyId as extras, and any other type opens
 * enrollment with the result and the activity's lease type. Failure and cancellation show the same
 * details-failed toast.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.AddDalyRentalActivity;
import com.lorlemex.rentalhouse.view.activity.EnrollmentActivity;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;

public class PersonDetailCallback extends LoadingSubscriber<PersonListItemResp> {

    public final PersonListActivity activity;
    /**
     * Used only in the bind type 6 branch; the enrollment branch ignores it.
     */
    public final String applyId;

    public PersonDetailCallback(PersonListActivity activity, Context context, boolean showLoading, String applyId) {
        super(context, showLoading);
        this.activity = activity;
        this.applyId = applyId;
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {
        Toast.makeText(activity, "获取个人详情失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
        Toast.makeText(activity, "获取个人详情失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(PersonListItemResp result) {
        // A null result does nothing at all, not even a toast.
        if (result != null) {
            if (result.getBindType() == 6) {
                Intent intent = new Intent(activity, AddDalyRentalActivity.class);
                intent.putExtra("info", result);
                intent.putExtra("applyId", applyId);
                activity.startActivity(intent);
            } else {
                EnrollmentActivity.start(activity, result, true, activity.leaseType);
            }
        }
    }
}
