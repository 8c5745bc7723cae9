/*
 * Applies a picker choice on the enrollment contract screen: the entry of activity.rooms at
 * options1 supplies the chosen room id, the room name and the shown room text, and the other
 * indexes are ignored.
 */
package app.ui.callback;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lorlemex.rentalhouse.view.activity.EnrollmentContractActivity;

public class EnrollmentContractOptionListener implements OnOptionsSelectListener {

    private final EnrollmentContractActivity activity;

    public EnrollmentContractOptionListener(EnrollmentContractActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onOptionsSelect(final int options1, final int options2, final int options3, final View view) {
        activity.roomId = activity.rooms.get(options1).getEstateId();
        activity.roomName = activity.rooms.get(options1).getEstateName();
        activity.roomText.setText(activity.rooms.get(options1).getEstateName());
    }
}
