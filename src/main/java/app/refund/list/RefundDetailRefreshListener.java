/*
 * Makes a pull-down on the refund detail screen reload it through activity.loadRefundDetail;
 * pulling up to load more does nothing.
 */
package app.refund.list;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.refund.RefundDetailActivity;

public class RefundDetailRefreshListener implements SpringView.OnFreshListener {
    public final RefundDetailActivity activity;

    public RefundDetailRefreshListener(RefundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadRefundDetail();
    }

    @Override
    public void onLoadmore() {

    }
}
