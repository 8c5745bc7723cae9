/*
 * Links the application detail's pull-to-refresh to a reload of the detail. Load-more does
 * nothing, and the screen disables the footer anyway.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.DetailActivity;

public class SpringRefreshListener implements SpringView.OnFreshListener {
    public final DetailActivity activity;

    public SpringRefreshListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadDetail();
    }

    @Override
    public void onLoadmore() {
    }
}
