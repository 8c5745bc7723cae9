/*
 * Fills the user-info edit screen from a room-detail response. On success it stores the response
 * in the activity's roomDetail field, writes the room name, access period and review status into
 * the activity's views, and builds the photo grid from the attachment URLs. The callback writes
 * straight into the activity's fields, so those views and the photo list must exist before the
 * request completes. AccessDatePickListener later reads the roomDetail set here when it rewrites
 * the access period. Failure and cancellation leave the screen unchanged.
 */
package app.userinfo;

import android.content.Context;
import android.view.View;

import app.net.client.LoadingSubscriber;
import app.push.util.PushUtils;
import app.util.ViewUtils;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.lorlemex.rentalhouse.bean.resp.RoomDetailResp;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoEditActivity;

import java.util.ArrayList;
import com.lorlemex.rentalhouse.R;

public class RoomDetailCallback extends LoadingSubscriber<RoomDetailResp> {
    private final UserInfoEditActivity activity;

    public RoomDetailCallback(UserInfoEditActivity activity, Context context, boolean isShowLoading) {
        super(context, isShowLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(RoomDetailResp resp) {
        // A null response does nothing, so roomDetail keeps whatever value it had before.
        if (resp != null) {
            activity.roomDetail = resp;
            ViewUtils.setText(ViewUtils.newBuilder(""), activity.buildName, activity.areaText);
            activity.addressText.setText(ViewUtils.newBuilder("").append(activity.roomDetail.getRoomName()).toString());
            // The access period is shown as the formatted start date, a hyphen, then the formatted
            // end date.
            activity.timeText.setText(PushUtils.formatDate(activity.roomDetail.getAccessStartDate()) + "-" + PushUtils.formatDate(activity.roomDetail.getAccessEndDate()));
            // Without an update application there is no status or reason to show, so both views
            // are hidden.
            if (activity.roomDetail.getUserInfoUpdateApply() == null) {
                activity.ageText.setVisibility(View.GONE);
                activity.tipText.setVisibility(View.GONE);
            } else {
                StringBuilder builder = ViewUtils.newBuilder("");
                int status = activity.roomDetail.getUserInfoUpdateApply().getStatus();
                String statusText;
                // Status codes map to text: 1 means awaiting review, 2 means rejected and 3 means
                // approved. Any other code shows unknown and leaves the text color unchanged.
                if (status == 1) {
                    activity.ageText.setTextColor(ContextCompat.getColor(activity, R.color.text_orange));
                    statusText = "等待审核";
                } else if (status == 2) {
                    activity.ageText.setTextColor(ContextCompat.getColor(activity, R.color.text_orange));
                    statusText = "已拒绝";
                } else if (status == 3) {
                    activity.ageText.setTextColor(ContextCompat.getColor(activity, R.color.text_blue));
                    statusText = "已通过";
                } else {
                    statusText = "未知";
                }
                ViewUtils.setText(builder, statusText, activity.ageText);
                // The action view is hidden only for status 3. Codes 1, 2 and unknown codes all
                // keep it visible.
                if (activity.roomDetail.getUserInfoUpdateApply().getStatus() == 3) {
                    activity.hintView.setVisibility(View.GONE);
                } else {
                    activity.hintView.setVisibility(View.VISIBLE);
                }
                activity.tipText.setText(ViewUtils.newBuilder("").append(activity.roomDetail.getUserInfoUpdateApply().getReason()).toString());
            }
            // photoUrls is created lazily and appended to rather than replaced, so a second
            // successful response adds the same URLs again.
            if (activity.photoUrls == null) {
                activity.photoUrls = new ArrayList<>();
            }
            activity.photoUrls.addAll(activity.roomDetail.getAttachmentUrls());
            ViewUtils.setupLayoutManager(2, 1, activity.photoList);
            activity.photoList.setItemAnimator(new DefaultItemAnimator());
            // PhotoAdapter is an inner class, so it is bound to this activity instance. The photo
            // listeners reach the activity's lists through holder.adapter.activity.
            activity.photoAdapter = activity.new PhotoAdapter();
            activity.photoList.setAdapter(activity.photoAdapter);
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg, boolean isNetWorkError) {

    }

    @Override
    public void onCancelled() {

    }
}
