/*
 * Reloads the question detail when SpringView calls onRefresh; the other callback, onLoadmore, does
 * nothing, so that gesture loads no further data.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.QuestionDetailActivity;

public class QuestionDetailRefreshListener implements SpringView.OnFreshListener {
    private final QuestionDetailActivity activity;

    public QuestionDetailRefreshListener(QuestionDetailActivity activity) {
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
