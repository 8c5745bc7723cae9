/*
 * Reports a tap on one signature option of OrderBehalfListActivity.SignatureAdapter to the
 * adapter's listener, passing that option's value.
 */
package app.ui.callback;

import android.view.View;

import com.lorlemex.rentalhouse.view.activity.OrderBehalfListActivity;

/**
 * 签名选择点击监听器
 */
public class OrderSelectClickListener implements View.OnClickListener {
    public final OrderBehalfListActivity.SignatureAdapter holder;
    public final String value;

    public OrderSelectClickListener(OrderBehalfListActivity.SignatureAdapter holder, String value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time. If none is set, the tap does nothing.
        if (holder.listener != null) {
            holder.listener.onSelect(value);
        }
    }
}
