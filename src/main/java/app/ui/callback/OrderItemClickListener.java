/*
 * Applies a choice from the building drop-down in OrderBehalfListActivity. It shows the chosen
 * label, closes the popup and reloads users for that choice.
 */
package app.ui.callback;

import android.view.View;
import android.widget.AdapterView;

import com.lorlemex.rentalhouse.view.activity.OrderBehalfListActivity;

/**
 * 筛选下拉项点击监听器
 */
public class OrderItemClickListener implements AdapterView.OnItemClickListener {
    public final OrderBehalfListActivity activity;

    public OrderItemClickListener(OrderBehalfListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.buildingView.setText(activity.buildingAdapter.getItem(position));
        activity.buildingPopup.dismiss();
        // The clicked position is stored in pageNo and also passed to loadUsers, along with the
        // current search keyword and signId.
        activity.pageNo = position;
        activity.loadUsers(activity.searchKeyword, position, activity.signId);
    }
}
