/*
 * Click on a price card of MorePeoplePayOrderActivity: the card becomes the selection, the price
 * line shows its price, any points deduction chosen for the former card is dropped (usePoint back
 * to 0 and the points line back to the available points), and the grid is redrawn.
 */
package app.ui.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlemex.rentalhouse.view.activity.MorePeoplePayOrderActivity;

public class PointsOptionClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public PointsOptionClickListener(RecyclerView.ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MorePeoplePayOrderActivity activity = (MorePeoplePayOrderActivity) holder.itemView.getContext();
        activity.selectedIndex = position;
        activity.priceText.setText("￥" + activity.goodsItems.get(position).getPrice());
        activity.usePoint = 0;
        activity.pointDeductText.setText(String.format("可用积分%s (%s积分抵扣1元)",
                activity.goodsInfo.getAvailablePoint(), activity.goodsInfo.getDeductionPoint()));
        activity.goodsAdapter.notifyDataSetChanged();
    }
}
