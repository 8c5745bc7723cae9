/*
 * Opens the payment screen when an order row is tapped. It passes the item's user id, an empty
 * string, its building id and 0, where the daily-rent listener passes 1. The activity is taken
 * from the holder's host fragment.
 */
package c.j.a.c.a.rental;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.bean.resp.OrderUsersListItemResp;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;

public class OrderPayClickListener extends DebouncedClickListener {
    public final OrderListFragment.OrderAdapter.OrderViewHolder holder;
    public final OrderUsersListItemResp listItem;

    public OrderPayClickListener(OrderListFragment.OrderAdapter.OrderViewHolder holder, OrderUsersListItemResp listItem) {
        this.holder = holder;
        this.listItem = listItem;
    }
    @Override
    public void onSingleClick(View v) {
        // The item was captured at bind time, so the click acts on the row that was showing when
        // the listener was set.
        PayOrderActivity.launch(this.holder.getFragment().getActivity(), this.listItem.getUserId(), "", listItem.getBuildingId(), 0);
    }
}
