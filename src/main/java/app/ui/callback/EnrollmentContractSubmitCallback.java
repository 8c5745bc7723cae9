/*
 * Handles the reply to the enrollment contract submit. On success it copies the room, lease dates
 * and attachments chosen on the screen into activity.person and opens EnrollmentDetailActivity
 * with it; on failure it only shows the message.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.EnrollmentContractActivity;
import com.lorlemex.rentalhouse.view.activity.EnrollmentDetailActivity;

public class EnrollmentContractSubmitCallback extends LoadingSubscriber<Object> {
    private final EnrollmentContractActivity activity;

    public EnrollmentContractSubmitCallback(EnrollmentContractActivity activity, Context context, boolean isShowProgressDialog) {
        super(context, isShowProgressDialog);
        this.activity = activity;
    }


    @Override
    public void onSuccess(Object datas) {
        // The fields are copied only after the submit succeeds, so activity.person is left
        // unchanged when the request fails.
        activity.person.setRoomId(activity.roomId);
        activity.person.setRoomName(activity.roomName);
        activity.person.setLeaseStartDate(activity.leaseStartDate);
        activity.person.setLeaseEndDate(activity.leaseEndDate);
        activity.person.setAccessStartDate(activity.accessStartDate);
        activity.person.setAccessEndDate(activity.accessEndDate);
        activity.person.setAttachmentUrls(activity.attachmentUrls);
        Intent intent = new Intent(activity, EnrollmentDetailActivity.class);
        // The person goes in the "info" extra and the lease type in "leaseType"; the contract
        // screen is not finished here, so it stays beneath the detail screen.
        intent.putExtra("info", activity.person);
        intent.putExtra("leaseType", activity.leaseType);
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(int code, String message, boolean isEmpty) {
        Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
    }
}
