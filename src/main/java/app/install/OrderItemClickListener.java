/*
 * Click handler for a row of the install order list. It opens InstallOrderDetailActivity for that
 * row's order and passes the id as the orderId extra, which the detail fragments read back from
 * the activity.
 */
package app.install;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.ApplyInstallInfoResp;
import com.lorlemex.rentalhouse.view.activity.install.InstallOrderDetailActivity;
import com.lorlemex.rentalhouse.view.activity.install.InstallOrderListActivity;

public class OrderItemClickListener extends DebouncedClickListener {

    private final InstallOrderListActivity.OrderAdapter.OrderViewHolder holder;
    /**
     * Fixed when the listener is made, so a reused row needs a new listener to open the order it
     * currently shows.
     */
    private final ApplyInstallInfoResp orderInfo;

    public OrderItemClickListener(InstallOrderListActivity.OrderAdapter.OrderViewHolder holder, ApplyInstallInfoResp orderInfo) {
        this.holder = holder;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onSingleClick(View v) {
        Activity activity = holder.adapter.activity;
        Intent intent = new Intent(activity, InstallOrderDetailActivity.class);
        intent.putExtra("orderId", orderInfo.getId());
        activity.startActivity(intent);
    }
}
