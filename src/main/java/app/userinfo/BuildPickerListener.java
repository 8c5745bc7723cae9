/*
 * Handles a pick in the building picker on the user info page. It records the index and name and
 * shows the name. It then loads the detail of that building's first room and refills roomOptions
 * with the building's rooms, so the room picker offers them.
 */
package app.userinfo;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lorlemex.rentalhouse.bean.resp.BuildInfoResp;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoActivity;

// 小区选择-楼号选择的回调
public class BuildPickerListener implements OnOptionsSelectListener {

    private final UserInfoActivity activity;

    public BuildPickerListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int index, int option2, int option3, View view) {
        // With no buildings the pick is ignored; index is used directly on buildOptions, which
        // holds one name per building in list order.
        if (activity.userDetail.getBuildingList().size() > 0) {
            activity.selectedIndex = index;
            activity.buildName = activity.buildOptions.get(index);
            activity.buildNameText.setText(activity.buildName);

            // 选择楼号后，联动更新房间列表
            if (activity.userDetail.getBuildingList().get(activity.selectedIndex).getRoomList().size() > 0) {
                // The first room's id goes into activity.cellphone and then to loadRoomDetail. For
                // a building with no rooms, neither step runs and roomOptions ends up empty.
                activity.cellphone = activity.userDetail.getBuildingList().get(activity.selectedIndex).getRoomList().get(0).getRoomId();
                activity.loadRoomDetail(activity.cellphone);
            }
            // roomOptions is cleared and refilled in place rather than replaced, so any holder of
            // this list sees the new rooms.
            activity.roomOptions.clear();
            for (BuildInfoResp.BuildRoomInfo room : activity.userDetail.getBuildingList().get(index).getRoomList()) {
                activity.roomOptions.add(room.getRoomName());
            }
        }
    }
}
