/*
 * Handles the room pick on the building-select screen: it takes the room id from the building
 * chosen by selectedIndex and shows the matching name from roomNames.
 */
package app.userinfo;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoBuildSelectActivity;

// 用户信息页-小区选择-房间的选择事件
public class RoomSelectListener implements OnOptionsSelectListener {

    private final UserInfoBuildSelectActivity activity;

    public RoomSelectListener(UserInfoBuildSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int index, int option2, int option3, View view) {
        // selectedIndex must already point at the building whose rooms fill roomNames, as
        // BuildSelectListener sets both together.
        activity.roomId = activity.userDetail.getBuildingList().get(activity.selectedIndex).getRoomList().get(index).getRoomId();
        activity.roomNameText.setText(activity.roomNames.get(index));
    }
}
