/*
 * Debounced click handler for one row of the order-user list that opens the payment screen for
 * that row's user and building, reaching the activity through the holder's adapter.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.OrderUsersListItemResp;
import com.lorlemex.rentalhouse.view.activity.OrderUserListActivity;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;

public class OrderUserPayClickListener extends DebouncedClickListener {

    private final OrderUserListActivity.OrderUserAdapter.OrderUserViewHolder holder;
    private final OrderUsersListItemResp item;

    public OrderUserPayClickListener(OrderUserListActivity.OrderUserAdapter.OrderUserViewHolder holder, OrderUsersListItemResp item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSingleClick(View view) {
        // Holder and item are fixed at construction, so a rebound row needs a new listener; the
        // phone argument is passed empty and the last argument as -1.
        PayOrderActivity.launch(holder.adapter.activity, item.getUserId(), "", item.getBuildingId(), -1);
    }
}
