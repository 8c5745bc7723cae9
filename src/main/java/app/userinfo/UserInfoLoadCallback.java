/*
 * Fills the user info page from a UserDetailResp. It stores the response on the activity, saves
 * the user id and bind type through PushUtils, writes the text fields and images, and shows or
 * hides the tenant sections by bind type. It also rebuilds the building and room option lists that
 * BuildPickerListener and RoomPickerListener read. Success, failure and cancel all call
 * springView.onFinishFreshAndLoad().
 */
package app.userinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.push.util.PushUtils;
import app.util.ViewUtils;
import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.BuildInfoResp;
import com.lorlemex.rentalhouse.bean.resp.UserDetailResp;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoActivity;
import image.load.ImageLoader;
import app.ui.feedback.PhoneMasker;

import java.util.ArrayList;
import java.util.List;

// 用户信息页-完成数据加载事件
public class UserInfoLoadCallback extends LoadingSubscriber<UserDetailResp> {

    private final UserInfoActivity activity;

    public UserInfoLoadCallback(UserInfoActivity activity,
                                Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserDetailResp obj) {
        // A null result skips every update after springView.onFinishFreshAndLoad().
        UserDetailResp resp = (UserDetailResp) obj;
        activity.springView.onFinishFreshAndLoad();
        if (resp != null) {
            activity.userDetail = resp;
            PushUtils.saveUserId(activity, activity.userDetail.getId());
            PushUtils.saveBindType(activity, activity.userDetail.getBindType());
            if (activity.userDetail != null) {
                if (!TextUtils.isEmpty(activity.userDetail.getName())) {
                    // An empty name leaves phoneText showing whatever it held before.
                    activity.phoneText.setText(ViewUtils.newBuilder("").append(activity.userDetail.getName()).toString());
                }
                activity.genderText.setText(ViewUtils.newBuilder("").append(activity.userDetail.getBindTypeStr()).toString());
                // getMale() is boxed: 1 shows 男, 0 shows 女, and null or any other value leaves
                // nicknameText unchanged.
                if (activity.userDetail.getMale() != null && activity.userDetail.getMale() == 1) {
                    activity.nicknameText.setText("男");
                } else {
                    if (activity.userDetail.getMale() != null && activity.userDetail.getMale() == 0) {
                        activity.nicknameText.setText("女");
                    }
                }
                // The ID number and the login phone are shown only in the masked form from
                // PhoneMasker.
                activity.addressText.setText(PhoneMasker.maskIdCard(activity.userDetail.getIdCardNum()));
                activity.emailText.setText(PhoneMasker.mask(activity.getLoginPhone()));
                // Each image loads from its response URL into its own view, with the default
                // options and no listener.
                ImageLoader.fromView(activity.faceImage).display(ViewUtils.newBuilder("").append(activity.userDetail.getFaceUrl()).toString(), activity.faceImage, ImageLoader.defaultOptions, null);
                ImageLoader.fromView(activity.idCardBackImage).display(ViewUtils.newBuilder("").append(activity.userDetail.getIdCardUrlBack()).toString(), activity.idCardBackImage, ImageLoader.defaultOptions, null);
                ImageLoader.fromView(activity.idCardFrontImage).display(ViewUtils.newBuilder("").append(activity.userDetail.getIdCardUrlFront()).toString(), activity.idCardFrontImage, ImageLoader.defaultOptions, null);
                // The bind type is read back through PushUtils after being saved from the response
                // above. Types 1 and 2 hide the attachment, rent and audit sections; every other
                // value shows them.
                if (PushUtils.getBindType(activity) == 1 || PushUtils.getBindType(activity) == 2) {
                    activity.attachmentList.setVisibility(View.GONE);
                    activity.rentInfoLayout.setVisibility(View.GONE);
                    activity.auditInfoLayout.setVisibility(View.GONE);
                } else {
                    activity.attachmentList.setVisibility(View.VISIBLE);
                    activity.rentInfoLayout.setVisibility(View.VISIBLE);
                    activity.auditInfoLayout.setVisibility(View.VISIBLE);
                }
                // New lists are made on each load, so repeated refreshes never pile up entries
                // from earlier loads.
                activity.buildOptions = new ArrayList<>();
                activity.roomOptions = new ArrayList<>();
                for (BuildInfoResp info : activity.userDetail.getBuildingList()) {
                    activity.buildOptions.add(info.getBuildingName());
                }
                // Room options come only from the first building, and selectedIndex is not touched
                // here. For buildings A (rooms 101, 102) and B (201), this gives buildOptions [A,
                // B] and roomOptions [101, 102]. With no buildings, both lists stay empty.
                if (activity.userDetail.getBuildingList().size() > 0) {
                    List<BuildInfoResp.BuildRoomInfo> roomList = activity.userDetail.getBuildingList().get(0).getRoomList();
                    for (BuildInfoResp.BuildRoomInfo room : roomList) {
                        activity.roomOptions.add(room.getRoomName());
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(int httpErrorCode, String responseText, boolean httpSuccess) {
        // Failure and cancel show nothing; they only make the same springView.onFinishFreshAndLoad() call that
        // success makes.
        activity.springView.onFinishFreshAndLoad();
    }

    @Override
    public void onCancelled() {
        activity.springView.onFinishFreshAndLoad();
    }
}
