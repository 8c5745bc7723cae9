/*
 * Connects a SpringView pull-down to the question screen: a refresh reloads the detail through the
 * activity, while pulling up to load more does nothing.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.QuestionInteractActivity;

public class QuestionRefreshListener implements SpringView.OnFreshListener {

    private final QuestionInteractActivity activity;

    public QuestionRefreshListener(QuestionInteractActivity activity) {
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
