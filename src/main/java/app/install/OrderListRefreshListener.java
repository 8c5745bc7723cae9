/*
 * Refresh listener for the order list that forwards both SpringView.d_2 callbacks to the activity:
 * onRefresh calls loadOrders(true), and a calls loadOrders(false).
 */
package app.install;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.install.InstallOrderListActivity;

public class OrderListRefreshListener implements SpringView.d_2 {
    private final InstallOrderListActivity activity;

    public OrderListRefreshListener(InstallOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadOrders(true);
    }

    @Override
    public void a() {
        activity.loadOrders(false);
    }
}
