/*
 * Answers both SpringView callbacks, onRefresh and a, by calling springView.g() on the work detail
 * screen; neither one reloads any data.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.WorkDetailActivity;

public class WorkDetailRefreshListener implements SpringView.d_2 {
    private final WorkDetailActivity activity;


    public WorkDetailRefreshListener(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.springView.g();
    }

    @Override
    public void a() {
        activity.springView.g();
    }
}
