/*
 * Pull-to-refresh listener for the order list. Load more calls loadOrders with false. Refresh
 * clears the building filter text, calls loadOrders with true and reloads the buildings.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.OrderBehalfListActivity;

public class OrderRefreshListener implements SpringView.OnFreshListener {
    public final OrderBehalfListActivity activity;

    public OrderRefreshListener(OrderBehalfListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadmore() {
        OrderBehalfListActivity.loadOrders(activity, false);
    }

    @Override
    public void onRefresh() {
        activity.buildingView.setText("");

        OrderBehalfListActivity.loadOrders(activity, true);
        activity.loadBuildings();
    }
}
