/*
 * Pull gestures on the question list: refresh calls loadList(true) and load more calls
 * loadList(false), so the flag alone tells the activity which gesture fired.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.QuestionListActivity;

public class QuestionListRefreshListener implements SpringView.OnFreshListener {

    private final QuestionListActivity activity;

    public QuestionListRefreshListener(QuestionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadmore() {
        activity.loadList(false);
    }

    @Override
    public void onRefresh() {
        activity.loadList(true);
    }
}
