/*
 * Pull-down refresh on the pay order screen calls loadGoods with false on the activity; pulling up
 * to load more does nothing.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;

public class PayOrderRefreshListener implements SpringView.OnFreshListener {

    private final PayOrderActivity activity;

    public PayOrderRefreshListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadmore() {

    }

    @Override
    public void onRefresh() {
        activity.loadGoods(false);
    }
}
