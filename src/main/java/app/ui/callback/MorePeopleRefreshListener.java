/*
 * Pull-down refresh on the multi-person pay screen re-requests batch info with the activity's
 * goodsBatchList as read at refresh time; load more does nothing.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.MorePeoplePayOrderActivity;

public class MorePeopleRefreshListener implements SpringView.OnFreshListener {

    private final MorePeoplePayOrderActivity activity;

    public MorePeopleRefreshListener(MorePeoplePayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadmore() {

    }

    @Override
    public void onRefresh() {
        activity.loadBatchInfo(activity.goodsBatchList);
    }
}
