/*
 * Applies one page of the delegation user list to OrderBehalfListActivity. On a refresh it empties
 * userItems before appending the received entries; otherwise it appends to what is already loaded.
 * It then tells orderAdapter to redraw. Every outcome, including failure and cancellation, calls
 * springView.g() first.
 */
package app.ui.callback;

import android.content.Context;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.OrderUsersListItemResp;
import com.lorlemex.rentalhouse.bean.resp.OrderUsersListResp;
import com.lorlemex.rentalhouse.view.activity.OrderBehalfListActivity;

import java.util.ArrayList;

/**
 * 授权委托列表加载回调
 */
public class OrderListCallback extends LoadingSubscriber<OrderUsersListResp> {
    public final OrderBehalfListActivity activity;
    public final boolean refresh;

    public OrderListCallback(OrderBehalfListActivity activity, Context context, boolean showLoading, boolean refresh) {
        super(context, showLoading);
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(OrderUsersListResp data) {
        activity.springView.onFinishFreshAndLoad();
        // Clearing happens even when data is null, so a refresh that returns no body leaves an
        // empty list on screen.
        if (refresh) {
            activity.userItems.clear();
        }
        if (data != null) {
            // The response's list has to be non-null, because its size is read directly. An empty
            // page appends nothing.
            if (data.getList().size() > 0) {
                activity.userItems.addAll(data.getList());
            }
        }
        activity.userItems.size();
        activity.orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code, String error, boolean networkError) {
        // On failure the list and the adapter are left as they were.
        activity.springView.onFinishFreshAndLoad();
        ArrayList<OrderUsersListItemResp> items = activity.userItems;
        if (items != null) {
            items.size();
        }
    }

    @Override
    public void onCancelled() {
        activity.springView.onFinishFreshAndLoad();
    }
}
