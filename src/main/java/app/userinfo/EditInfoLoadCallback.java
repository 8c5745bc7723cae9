/*
 * Fills the user info edit page from a UserDetailResp. It stores the response on the activity,
 * writes the name, bind type, gender, ID number and login phone, loads the face and both ID card
 * images, and rebuilds the building and room option lists. Failure and cancel do nothing, so the
 * fields keep what they showed.
 */
package app.userinfo;

import android.content.Context;
import android.text.TextUtils;

import app.net.client.LoadingSubscriber;
import app.util.ViewUtils;
import com.lorlemex.rentalhouse.bean.resp.BuildInfoResp;
import com.lorlemex.rentalhouse.bean.resp.UserDetailResp;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoEditActivity;
import image.load.ImageLoader;

import java.util.ArrayList;
import java.util.List;

// 用户信息修改页-数据加载完成的事件
public class EditInfoLoadCallback extends LoadingSubscriber<UserDetailResp> {

    private final UserInfoEditActivity activity;

    public EditInfoLoadCallback(
            UserInfoEditActivity activity,
            Context context,
            boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserDetailResp obj) {
        // A null response skips all updates.
        UserDetailResp resp = (UserDetailResp) obj;
        if (resp != null) {
            // Unlike UserInfoLoadCallback, nothing is saved through PushUtils and no sections are
            // hidden by bind type.
            activity.userDetail = resp;
            if (!TextUtils.isEmpty(activity.userDetail.getName())) {
                activity.nameText.setText(ViewUtils.newBuilder("").append(activity.userDetail.getName()).toString());
            }
            activity.statusText.setText(ViewUtils.newBuilder("").append(activity.userDetail.getBindTypeStr()).toString());
            // 1 shows 男 and 0 shows 女; null or any other value leaves genderText as it was.
            if (activity.userDetail.getMale() != null && activity.userDetail.getMale() == 1) {
                activity.genderText.setText("男");
            } else {
                if (activity.userDetail.getMale() != null && activity.userDetail.getMale() == 0) {
                    activity.genderText.setText("女");
                }
            }
            // The ID number and the login phone are shown in full here, without PhoneMasker.
            activity.idCardNumText.setText(activity.userDetail.getIdCardNum());
            activity.phoneText.setText(activity.getOwnerPhone());
            // Each image loads into its own view with the default options and no listener.
            ImageLoader.fromView(activity.faceImage).display(ViewUtils.newBuilder("").append(activity.userDetail.getFaceUrl()).toString(), activity.faceImage, ImageLoader.defaultOptions, null);
            ImageLoader.fromView(activity.backImage).display(ViewUtils.newBuilder("").append(activity.userDetail.getIdCardUrlBack()).toString(), activity.backImage, ImageLoader.defaultOptions, null);
            ImageLoader.fromView(activity.frontImage).display(ViewUtils.newBuilder("").append(activity.userDetail.getIdCardUrlFront()).toString(), activity.frontImage, ImageLoader.defaultOptions, null);
            // Fresh lists on each load keep entries from stacking up. Rooms come only from the
            // first building, and with no buildings both lists stay empty.
            activity.buildOptions = new ArrayList<>();
            activity.roomOptions = new ArrayList<>();
            for (BuildInfoResp info : activity.userDetail.getBuildingList()) {
                activity.buildOptions.add(info.getBuildingName());
            }
            if (activity.userDetail.getBuildingList().size() > 0) {
                List<BuildInfoResp.BuildRoomInfo> roomList = activity.userDetail.getBuildingList().get(0).getRoomList();
                for (BuildInfoResp.BuildRoomInfo room : roomList) {
                    activity.roomOptions.add(room.getRoomName());
                }
            }
        }
    }

    @Override
    public void onFailure(int httpErrorCode, String responseText, boolean httpSuccess) {
        // 无需处理
    }

    @Override
    public void onCancelled() {
        // 无需处理
    }
}
