/*
 * Search box handler for the building list: searching stores the text as the activity's keyword
 * and clearing resets it to an empty string, and in both cases the keyword is set before
 * loadBuildings runs.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.BuildListActivity;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;

public class BuildSearchListener implements MTSearchEditView.SearchEventListener {

    private final BuildListActivity activity;

    public BuildSearchListener(BuildListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        activity.keyword = "";
        activity.loadBuildings();
    }

    @Override
    public void onSearch(String text) {
        activity.keyword = text;
        activity.loadBuildings();
    }
}
