/*
 * Applies a date picked for the contract form in EnrollmentContractActivity. type selects the
 * field: 1 is lease start, 2 lease end, 3 access start and 4 access end. Dates are kept as
 * yyyy-MM-dd strings. After any accepted pick, all four labels are rewritten from the activity's
 * fields.
 */
package app.ui.callback;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.lorlemex.rentalhouse.view.activity.EnrollmentContractActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期选择监听器2
 */
public class ContractDateSelectListener implements OnTimeSelectListener {
    public final EnrollmentContractActivity activity;
    public final int type;

    public ContractDateSelectListener(EnrollmentContractActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        // The format is zero-padded yyyy-MM-dd, so comparing the strings orders them the same way
        // as comparing the dates.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(date);
        if (type == 1) {
            activity.leaseStartDate = dateStr;
            // Setting a start date clears an end date that now falls before it. An end equal to
            // the new start is kept.
            if (!TextUtils.isEmpty(activity.leaseEndDate) && activity.leaseEndDate.compareTo(activity.leaseStartDate) < 0) {
                activity.leaseEndDate = "";
            }
        } else if (type == 2) {
            // An end date earlier than the start is rejected with a toast and an early return, so
            // nothing is stored and the labels are not refreshed. An equal date is accepted, and
            // with no start set any end date is taken.
            if (!TextUtils.isEmpty(activity.leaseStartDate) && dateStr.compareTo(activity.leaseStartDate) < 0) {
                Toast.makeText(activity, "租赁结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.leaseEndDate = dateStr;
        } else if (type == 3) {
            activity.accessStartDate = dateStr;
            if (!TextUtils.isEmpty(activity.accessEndDate) && activity.accessEndDate.compareTo(activity.accessStartDate) < 0) {
                activity.accessEndDate = "";
            }
        } else if (type == 4) {
            if (!TextUtils.isEmpty(activity.accessStartDate) && dateStr.compareTo(activity.accessStartDate) < 0) {
                Toast.makeText(activity, "门禁有效期结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.accessEndDate = dateStr;
        }
        // All four labels are rewritten every time, so an end date cleared above also blanks its
        // label. A type outside 1 to 4 changes nothing but still rewrites them.
        activity.leaseStartText.setText(activity.leaseStartDate + "");
        activity.leaseEndText.setText(activity.leaseEndDate + "");
        activity.accessStartText.setText(activity.accessStartDate + "");
        activity.accessEndText.setText(activity.accessEndDate + "");
    }
}
