package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.NoticeMsgListActivity;

/**
 * Connects the notice list's pull gestures to NoticeMsgListActivity.loadMsgs. onRefresh reloads
 * with true, while onLoadmore() loads with false.
 */
public class NoticeMsgRefreshListener implements SpringView.OnFreshListener {
    private final NoticeMsgListActivity activity;

    public NoticeMsgRefreshListener(NoticeMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadmore() {
        activity.loadMsgs(false);
    }

    @Override
    public void onRefresh() {
        activity.loadMsgs(true);
    }
}
