/*
 * Applies a build picked from the work list's picker: the build at options1 becomes the selected
 * build, its name becomes the title, and its work list loads with true.
 */
package app.ui.callback;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lorlemex.rentalhouse.view.activity.WorkListActivity;

public class WorkListBuildPickListener implements OnOptionsSelectListener {

    private final WorkListActivity activity;

    public WorkListBuildPickListener(WorkListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onOptionsSelect(final int options1, final int options2, final int options3, final View view) {
        // selectedBuildId is set before loadWorkList, so later refresh gestures reload this same
        // build.
        activity.selectedBuildId = activity.buildList.get(options1).getBuildId();
        activity.selectedBuildName = activity.buildList.get(options1).getBuildName();
        activity.titleText.setText(activity.buildList.get(options1).getBuildName());
        activity.loadWorkList(activity.selectedBuildId, true);
    }
}
