/*
 * Pull gestures on the points record list: refresh calls loadRecords(true) and load more calls
 * loadRecords(false), so the flag alone tells the activity which gesture fired.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.IntegralDetailActivity;

public class IntegralRefreshListener implements SpringView.OnFreshListener {

    private final IntegralDetailActivity activity;

    public IntegralRefreshListener(IntegralDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadmore() {
        activity.loadRecords(false);
    }

    @Override
    public void onRefresh() {
        activity.loadRecords(true);
    }
}
