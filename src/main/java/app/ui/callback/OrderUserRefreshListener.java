/*
 * Maps both SpringView callbacks onto loadOrders: onRefresh passes true and onLoadmore passes false, and
 * the true matches what the search listener passes for a new keyword.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.OrderUserListActivity;

public class OrderUserRefreshListener implements SpringView.OnFreshListener {


    private final OrderUserListActivity activity;

    public OrderUserRefreshListener(OrderUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadOrders(true);
    }

    @Override
    public void onLoadmore() {
        activity.loadOrders(false);
    }
}
