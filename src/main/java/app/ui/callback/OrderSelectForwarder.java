/*
 * Wraps another OnSignSelectListener. A selection is passed on to it first, and then the sign
 * popup of OrderBehalfListActivity is dismissed.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.OrderBehalfListActivity;

/**
 * 签名选择转发器
 */
public class OrderSelectForwarder implements OrderBehalfListActivity.OnSignSelectListener {
    public final OrderBehalfListActivity activity;
    public final OrderBehalfListActivity.OnSignSelectListener listener;

    public OrderSelectForwarder(OrderBehalfListActivity activity, OrderBehalfListActivity.OnSignSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSelect(String value) {
        // The wrapped listener must be non-null, and it runs before the popup closes.
        listener.onSelect(value);
        activity.signPopup.dismiss();
    }
}
