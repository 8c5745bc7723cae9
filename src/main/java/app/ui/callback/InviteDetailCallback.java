/*
 * Copies an application reply into the invite form, where only values that are present overwrite
 * the form, so empty ones keep what is already entered. The dates are stored on the activity first
 * and shown afterwards through InviteActivity.refreshDateTexts. A null reply changes nothing, a
 * failure shows its message and a cancellation is silent.
 */
package app.ui.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.ApplyDetailResp;
import com.lorlemex.rentalhouse.view.activity.InviteActivity;

/**
 * Fills the invite form from the existing application when the screen is opened to invite again:
 * phone, name, room, lease and gate dates and the validity in days.
 */
public class InviteDetailCallback extends LoadingSubscriber<ApplyDetailResp> {
    public final InviteActivity activity;

    public InviteDetailCallback(InviteActivity activity, Context context, boolean useProgress) {
        super(context, useProgress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApplyDetailResp detail) {
        if (detail == null) {
            return;
        }
        if (!TextUtils.isEmpty(detail.getCellphone())) {
            activity.phoneInput.setText(detail.getCellphone());
        }
        if (!TextUtils.isEmpty(detail.getName())) {
            activity.nameInput.setText(detail.getName());
        }
        // The room id alone decides whether the room is taken; the room name is then copied even
        // if it is empty.
        if (!TextUtils.isEmpty(detail.getRoomId())) {
            activity.roomId = detail.getRoomId();
            activity.roomName = detail.getRoomName();
            activity.roomText.setText(detail.getRoomName());
        }
        if (!TextUtils.isEmpty(detail.getLeaseStartDate())) {
            activity.leaseStartDate = detail.getLeaseStartDate();
        }
        if (!TextUtils.isEmpty(detail.getLeaseEndDate())) {
            activity.leaseEndDate = detail.getLeaseEndDate();
        }
        // The reply's access dates fill the activity's gate fields.
        if (!TextUtils.isEmpty(detail.getAccessStartDate())) {
            activity.gateStartDate = detail.getAccessStartDate();
        }
        if (!TextUtils.isEmpty(detail.getAccessEndDate())) {
            activity.gateEndDate = detail.getAccessEndDate();
        }
        // A validity of zero or less keeps the current input.
        if (detail.getValidityDay() > 0) {
            activity.validityDayInput.setText(String.valueOf(detail.getValidityDay()));
        }
        // Dates were set on fields only, so the labels are refreshed once here.
        InviteActivity.refreshDateTexts(activity);
    }

    @Override
    public void onFailure(int code, String msg, boolean isNoNetwork) {
        // A null message shows as "null".
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }
}
