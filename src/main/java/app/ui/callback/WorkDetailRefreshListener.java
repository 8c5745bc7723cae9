/*
 * Answers both SpringView callbacks, onRefresh and onLoadmore, by calling springView.onFinishFreshAndLoad() on the work detail
 * screen; neither one reloads any data.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.WorkDetailActivity;

public class WorkDetailRefreshListener implements SpringView.OnFreshListener {
    private final WorkDetailActivity activity;


    public WorkDetailRefreshListener(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.springView.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadmore() {
        activity.springView.onFinishFreshAndLoad();
    }
}
