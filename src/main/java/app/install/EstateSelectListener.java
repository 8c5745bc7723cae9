/*
 * Applies a three-level area choice. The picker's three indexes walk activity.areaList through two
 * levels of child nodes. The leaf node becomes selectedArea, and the button shows the three names
 * joined together.
 */
package app.install;

import android.annotation.SuppressLint;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallActivity;

public class EstateSelectListener implements OnOptionsSelectListener {
    private final ApplyInstallActivity activity;

    public EstateSelectListener(ApplyInstallActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // AreaListCallback builds the picker lists in the same order as areaList, so options1,
        // options2 and options3 address the same estate, child and grandchild.
        String tx = activity.areaList.get(options1).getEstateName();
        String tx1 = activity.areaList.get(options1).getChildNodes().get(options2).getEstateName();
        String tx2 = activity.areaList.get(options1).getChildNodes().get(options2).getChildNodes().get(options3).getEstateName();
        activity.selectedArea = activity.areaList.get(options1).getChildNodes().get(options2).getChildNodes().get(options3);
        activity.areaButton.setText(tx + tx1 + tx2);
    }
}
