/*
 * Applies the landlord-type choice from a picker. The first column's index becomes a one-based
 * selectedIndex on the activity, and the label shows the matching type.
 */
package app.install;

import android.annotation.SuppressLint;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallActivity;

public class HouseTypeSelectListener implements OnOptionsSelectListener {
    private final ApplyInstallActivity activity;

    public HouseTypeSelectListener(ApplyInstallActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // Index 0 gives 1 and shows 一手房东 (first-hand landlord). Any other index shows 二手房东
        // (sublandlord).
        activity.selectedIndex = options1 + 1;
        if (activity.selectedIndex == 1) {
            activity.typeSelectText.setText("一手房东");
        } else {
            activity.typeSelectText.setText("二手房东");
        }
    }
}
