/*
 * Handles a date chosen in a picker: it stores the time in the activity's accessDate and shows the
 * access period as the room's start date followed by the picked date.
 */
package app.userinfo;

import android.view.View;

import app.push.util.PushUtils;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoEditActivity;

import java.util.Date;

public class AccessDatePickListener implements OnTimeSelectListener {
    private final UserInfoEditActivity activity;

    public AccessDatePickListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        activity.newAccessDate = date.getTime();
        String accessEndDate = PushUtils.formatDate(activity.newAccessDate);
        // roomDetail must already be set by RoomDetailCallback, because the start of the displayed
        // range is read from it.
        activity.timeText.setText(PushUtils.formatDate(activity.roomDetail.getAccessStartDate()) + "-" + accessEndDate);
    }
}
