/*
 * Opens the payment screen when a daily-rent row is tapped. It passes the row's user id, an empty
 * string, its building id and 1, where the order list's listener passes 0. The activity comes from
 * the holder's host fragment.
 */
package c.j.a.c.a.rental;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.bean.resp.DailyRentInfoResq;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;

public class DailyRentPayClickListener extends DebouncedClickListener {
    public final DailyRentFragment.DailyRentAdapter.DailyRentViewHolder holder;
    public final DailyRentInfoResq rentInfo;

    public DailyRentPayClickListener(DailyRentFragment.DailyRentAdapter.DailyRentViewHolder holder, DailyRentInfoResq rentInfo) {
        this.holder = holder;
        this.rentInfo = rentInfo;
    }
    @Override
    public void onSingleClick(View v) {
        // The item is fixed when the listener is built at bind time, not read from the holder at
        // click time.
        PayOrderActivity.launch(this.holder.getFragment().getActivity(), this.rentInfo.getUserId(), "", rentInfo.getBuildingId(), 1);
    }
}
