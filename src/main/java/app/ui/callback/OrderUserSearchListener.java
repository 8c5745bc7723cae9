/*
 * Feeds the search box into the order user list: a search stores the typed text as keyword, a
 * clear resets keyword to the empty string, and both reload orders with true.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.OrderUserListActivity;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;

public class OrderUserSearchListener implements MTSearchEditView.SearchEventListener {

    private final OrderUserListActivity activity;

    public OrderUserSearchListener(OrderUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String content) {
        activity.keyword = content;
        activity.loadOrders(true);
    }

    @Override
    public void onClear() {
        activity.keyword = "";
        activity.loadOrders(true);
    }
}
