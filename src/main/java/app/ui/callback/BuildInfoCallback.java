/*
 * Loads building details for tenant enrollment and preselects the first room and first user,
 * filling their labels and the IDs the form uses later. An empty response, a failure and a
 * cancellation all show the same toast and close the screen, since the form needs a building to
 * continue.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;

import com.lorlemex.rentalhouse.bean.resp.BuildInfoResp;
import com.lorlemex.rentalhouse.view.activity.TenantEnrollmentActivity;

public class BuildInfoCallback extends LoadingSubscriber<BuildInfoResp> {

    private final TenantEnrollmentActivity activity;

    public BuildInfoCallback(TenantEnrollmentActivity activity, Context context, boolean showDialog) {
        super(context, showDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BuildInfoResp o) {
        BuildInfoResp buildInfoResp = (BuildInfoResp) o;
        if (buildInfoResp != null) {
            activity.buildInfoResp = buildInfoResp;
            activity.titleText.setText(activity.buildInfoResp.getBuildingName());
            // If a list is empty, roomId or userId keeps whatever it held before. Neither list may
            // be null, or size() throws.
            if (activity.buildInfoResp.getRoomList().size() > 0) {
                activity.roomText.setText(activity.buildInfoResp.getRoomList().get(0).getEstateName());
                activity.roomId = activity.buildInfoResp.getRoomList().get(0).getId();
            }
            if (activity.buildInfoResp.getUserList().size() > 0) {
                activity.userText.setText(activity.buildInfoResp.getUserList().get(0).getName());
                activity.creatorId = activity.buildInfoResp.getUserList().get(0).getId();
            }
        } else {
            Toast.makeText(activity, "获取楼栋信息失败", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    @Override
    public void onFailure(int errorCode, String message, boolean isNetWorkError) {
        Toast.makeText(activity, "获取楼栋信息失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onCancelled() {
        // Cancellation is treated like a failure, so an unfinished request also closes the
        // activity.
        Toast.makeText(activity, "获取楼栋信息失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
