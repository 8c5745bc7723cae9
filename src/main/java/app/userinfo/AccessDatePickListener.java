/*
 * Handles a date chosen in a picker: it stores the time in the activity's accessDate and shows the
 * access period as the room's start date followed by the picked date.
 */
package app.userinfo;

import android.view.View;

import app.push.util.PushUtils;
import c.c.a.c.e_2;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoEditActivity;

import java.util.Date;

public class AccessDatePickListener implements e_2 {
    private final UserInfoEditActivity activity;

    public AccessDatePickListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Date date, View view) {
        activity.accessDate = date.getTime();
        String accessEndDate = PushUtils.formatDate(activity.accessDate);
        // roomDetail must already be set by RoomDetailCallback, because the start of the displayed
        // range is read from it.
        activity.accessDateView.setText(PushUtils.formatDate(activity.roomDetail.getAccessStartDate()) + "-" + accessEndDate);
    }
}
