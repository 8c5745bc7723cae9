/*
 * Refreshes the work list screen: onRefresh reloads the build list and, when a build is already
 * chosen, reloads its work list with true; a reloads that build's work list with false.
 */
package app.ui.callback;

import android.text.TextUtils;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.WorkListActivity;

public class WorkListRefreshListener implements SpringView.OnFreshListener {
    private final WorkListActivity activity;

    public WorkListRefreshListener(WorkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadBuildList();
        // Until a build has been picked, selectedBuildId is empty or null and no work list request
        // is made; TextUtils.isEmpty covers both cases.
        if (!TextUtils.isEmpty(activity.selectedBuildId)) {
            activity.loadWorkList(activity.selectedBuildId, true);
        }
    }

    @Override
    public void onLoadmore() {
        if (!TextUtils.isEmpty(activity.selectedBuildId)) {
            activity.loadWorkList(activity.selectedBuildId, false);
        }
    }
}
