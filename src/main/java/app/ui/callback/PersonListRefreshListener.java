/*
 * Connects the list's pull gestures to PersonListActivity.loadPersons. onRefresh reloads with
 * true, while a() loads with false.
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;

public class PersonListRefreshListener implements SpringView.OnFreshListener {
    private final PersonListActivity activity;

    public PersonListRefreshListener(PersonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadmore() {
        activity.loadPersons(false);
    }

    @Override
    public void onRefresh() {
        activity.loadPersons(true);
    }
}
