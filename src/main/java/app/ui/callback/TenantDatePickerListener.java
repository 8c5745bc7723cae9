/*
 * Takes a date picked for the tenant enrollment form, writes it into the activity's start or end
 * date string, and refreshes both date labels. The mode set at construction decides which field
 * the pick goes to. Both fields are compared as formatted strings, not as Date values.
 */
package app.ui.callback;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.lorlemex.rentalhouse.view.activity.TenantEnrollmentActivity;

import java.util.Date;

public class TenantDatePickerListener implements OnTimeSelectListener {

    private final TenantEnrollmentActivity activity;
    /**
     * 1 picks the start date and 2 picks the end date; any other value only refreshes the labels.
     */
    private final int mode;

    public TenantDatePickerListener(TenantEnrollmentActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        if(mode == 1) {
            activity.leaseStartDate = activity.dateFormat.format(date);
            // Once a new start date is stored, the end date is checked against it and may be
            // cleared, so the user has to pick it again.
            if(!TextUtils.isEmpty(activity.leaseEndDate)){
                int dateCompare = activity.leaseEndDate.compareTo(activity.leaseStartDate);
                if (dateCompare < 0) {
                    activity.leaseEndDate = "";
                }
            }
        }else if(mode == 2) {
            String endTime = activity.dateFormat.format(date);
            if(!TextUtils.isEmpty(activity.leaseStartDate)){
                int dateCompare = endTime.compareTo(activity.leaseStartDate);
                // An end date that sorts before the start is rejected with a toast, and the return
                // also skips the label refresh below.
                if (dateCompare < 0) {
                    Toast.makeText(activity, "租赁结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            activity.leaseEndDate = endTime;
        }
        activity.leaseStartText.setText(activity.leaseStartDate + "");
        // The end date may still be null here if none was ever picked, so its label is only set
        // once a value exists.
        if (activity.leaseEndDate != null)
            activity.leaseEndText.setText(activity.leaseEndDate + "");
    }
}
