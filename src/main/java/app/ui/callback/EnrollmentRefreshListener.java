/*
 * Connects a SpringView pull-down to the enrollment detail screen: a refresh reloads the detail
 * through the activity, while load more does nothing.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.EnrollmentDetailActivity;

public class EnrollmentRefreshListener implements SpringView.OnFreshListener {

    private final EnrollmentDetailActivity activity;

    public EnrollmentRefreshListener(EnrollmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadmore() {

    }

    @Override
    public void onRefresh() {
        activity.loadDetail();
    }
}
