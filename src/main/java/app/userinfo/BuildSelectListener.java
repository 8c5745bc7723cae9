/*
 * Handles the building pick on the building-select screen. It records the index and name, shows
 * the name, and preselects the building's first room by id and name. It also refills roomNames
 * with that building's rooms for the room picker; unlike BuildPickerListener, it loads no room
 * detail.
 */
package app.userinfo;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lorlemex.rentalhouse.bean.resp.BuildInfoResp;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoBuildSelectActivity;

// 用户信息页-小区选择-楼号的选择事件
public class BuildSelectListener implements OnOptionsSelectListener {

    private final UserInfoBuildSelectActivity activity;

    public BuildSelectListener(UserInfoBuildSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int index, int option2, int option3, View view) {
        activity.selectedIndex = index;
        activity.buildName = activity.buildNames.get(index);
        activity.buildNameText.setText(activity.buildName);

        // 选择楼号后，联动更新房间列表
        if (activity.userDetail.getBuildingList().get(activity.selectedIndex).getRoomList().size() > 0) {
            activity.roomId = activity.userDetail.getBuildingList().get(activity.selectedIndex).getRoomList().get(0).getRoomId();
            activity.roomNameText.setText(activity.userDetail.getBuildingList().get(activity.selectedIndex).getRoomList().get(0).getRoomName());
        } else {
            activity.roomId = null;
            activity.roomNameText.setText("");
        }
        // roomNames is cleared and refilled in place, so it always lists the rooms of the building
        // just picked.
        activity.roomNames.clear();
        for (BuildInfoResp.BuildRoomInfo room : activity.userDetail.getBuildingList().get(index).getRoomList()) {
            activity.roomNames.add(room.getRoomName());
        }
    }
}
