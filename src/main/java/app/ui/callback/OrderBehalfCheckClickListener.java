/*
 * Toggles the checked state of one order row, keeps the activity's selectedIndex as a running
 * count of checked rows, and switches the select-all and select-none tabs to match.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.OrderBehalfListResp;
import com.lorlemex.rentalhouse.view.activity.OrderBehalfListActivity;

public class OrderBehalfCheckClickListener extends DebouncedClickListener {


    private final OrderBehalfListActivity.OrderAdapter.OrderViewHolder adapterHolder;
    private final OrderBehalfListResp resp;

    public OrderBehalfCheckClickListener(OrderBehalfListActivity.OrderAdapter.OrderViewHolder adapterHolder, OrderBehalfListResp resp) {
        this.adapterHolder = adapterHolder;
        this.resp = resp;
    }

    @Override
    public void onSingleClick(View v) {
        // selectedIndex moves together with resp's check flag, so it matches the number of checked
        // rows as long as any other code that changes the flags adjusts it too.
        if (!resp.getCheck()) {
            adapterHolder.adapter.activity.selectedIndex++;
            adapterHolder.itemView.setSelected(true);
            resp.setCheck(true);
        } else {
            adapterHolder.itemView.setSelected(false);
            resp.setCheck(false);
            adapterHolder.adapter.activity.selectedIndex--;
        }
        // Select-all is lit only when every order is checked, for example 5 orders with
        // selectedIndex 5; at 4, or with a null orders list, select-none is shown instead.
        if (null != adapterHolder.adapter.activity.orders && adapterHolder.adapter.activity.orders.size() == adapterHolder.adapter.activity.selectedIndex) {
            adapterHolder.adapter.activity.selectAllTab.setSelected(true);
            adapterHolder.adapter.activity.selectNoneTab.setSelected(false);
        } else {
            adapterHolder.adapter.activity.selectNoneTab.setSelected(true);
            adapterHolder.adapter.activity.selectAllTab.setSelected(false);
        }
    }
}
