/*
 * Handles a pick in the room picker. For the building chosen through selectedIndex, it stores the
 * picked room's id in activity.cellphone, loads that room's detail and shows the room's name.
 */
package app.userinfo;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoActivity;

// 小区选择-房间选择的回调
public class RoomPickerListener implements OnOptionsSelectListener {

    private final UserInfoActivity activity;

    public RoomPickerListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int index, int option2, int option3, View view) {
        // Both the building list and the selected building's rooms must be non-empty. index must
        // line up with roomOptions, which BuildPickerListener fills from the same building.
        if (activity.userDetail.getBuildingList().size() > 0
                && activity.userDetail.getBuildingList().get(activity.selectedIndex).getRoomList().size() > 0) {
            activity.cellphone = activity.userDetail.getBuildingList().get(activity.selectedIndex).getRoomList().get(index).getRoomId();
            activity.loadRoomDetail(activity.cellphone);
            activity.roomNameText.setText(activity.roomOptions.get(index));
        }
    }
}
