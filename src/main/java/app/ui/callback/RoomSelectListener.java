/*
 * Receives a picker selection and copies the chosen room's id and estate name from the supplied
 * list into TenantEnrollmentActivity.
 */
package app.ui.callback;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.lorlemex.rentalhouse.bean.resp.BuildInfoResp;
import com.lorlemex.rentalhouse.view.activity.TenantEnrollmentActivity;

import java.util.List;

/**
 * 房间选择监听器
 */
public class RoomSelectListener implements OnOptionsSelectListener {
    public final TenantEnrollmentActivity activity;
    public final List list;

    public RoomSelectListener(TenantEnrollmentActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // Only options1 is used. The list elements must be BuildInfoResp.BuildRoomInfo and
        // options1 a valid index, or the get or the cast throws.
        activity.roomId = ((BuildInfoResp.BuildRoomInfo) list.get(options1)).getId();
        activity.roomText.setText(((BuildInfoResp.BuildRoomInfo) list.get(options1)).getEstateName());
    }
}
