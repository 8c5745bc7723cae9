/*
 * Pull-down handler for the building list: a refresh always reloads the buildings and, only when
 * the bind type read through PushUtils is 1, also reloads the badge count; load more does nothing.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import app.push.util.PushUtils;
import com.lorlemex.rentalhouse.view.activity.BuildListActivity;

public class BuildListRefreshListener implements SpringView.OnFreshListener {

    private final BuildListActivity activity;

    public BuildListRefreshListener(BuildListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadmore() {

    }

    @Override
    public void onRefresh() {
        activity.loadBuildings();
        if (PushUtils.getBindType(activity) == 1) {
            activity.loadBadgeCount();
        }
    }
}
