/*
 * Refresh listener for the order list that forwards both SpringView.OnFreshListener callbacks to the activity:
 * onRefresh calls loadOrders(true), and onLoadmore calls loadOrders(false).
 */
package app.install;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.install.InstallOrderListActivity;

public class OrderListRefreshListener implements SpringView.OnFreshListener {
    private final InstallOrderListActivity activity;

    public OrderListRefreshListener(InstallOrderListActivity activity) {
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
