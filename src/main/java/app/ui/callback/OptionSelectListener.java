/*
 * Turns a choice in the invite screen's room picker into the activity's roomId and roomName fields
 * and shows that name in roomText.
 */
package app.ui.callback;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lorlemex.rentalhouse.view.activity.InviteActivity;

/**
 * Room picker of the invite screen: the picked room becomes the invitation's room.
 */
public class OptionSelectListener implements OnOptionsSelectListener {
    public final InviteActivity activity;

    public OptionSelectListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // Only options1 is used, as a direct index into rooms, so the picker must list the rooms
        // in that same order.
        activity.roomId = activity.rooms.get(options1).getEstateId();
        activity.roomName = activity.rooms.get(options1).getEstateName();
        activity.roomText.setText(activity.roomName);
    }
}
