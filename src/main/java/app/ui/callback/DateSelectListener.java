package app.ui.callback;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.lorlemex.rentalhouse.view.activity.InviteActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date picker of the invite screen. type 1 lease start, 2 lease end, 3 gate start, 4 gate end. A
 * new start clears an end that now lies before it; an end before its start is refused.
 */
public class DateSelectListener implements OnTimeSelectListener {
    public final InviteActivity activity;
    public final int type;

    public DateSelectListener(InviteActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        // yyyy-MM-dd strings compare in the same order as the dates.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
        if (type == 1) {
            activity.leaseStartDate = dateStr;
            if (!TextUtils.isEmpty(activity.leaseEndDate) && activity.leaseEndDate.compareTo(dateStr) < 0) {
                activity.leaseEndDate = "";
            }
        } else if (type == 2) {
            if (!TextUtils.isEmpty(activity.leaseStartDate) && dateStr.compareTo(activity.leaseStartDate) < 0) {
                Toast.makeText(activity, "租赁结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.leaseEndDate = dateStr;
        } else if (type == 3) {
            activity.gateStartDate = dateStr;
            if (!TextUtils.isEmpty(activity.gateEndDate) && activity.gateEndDate.compareTo(dateStr) < 0) {
                activity.gateEndDate = "";
            }
        } else if (type == 4) {
            if (!TextUtils.isEmpty(activity.gateStartDate) && dateStr.compareTo(activity.gateStartDate) < 0) {
                Toast.makeText(activity, "门禁有效期结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.gateEndDate = dateStr;
        }
        InviteActivity.refreshDateTexts(activity);
    }
}
