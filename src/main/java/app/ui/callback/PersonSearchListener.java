/*
 * Applies search box input to the person list. A search stores the keyword and reloads with true.
 * Clearing resets the keyword to empty and reloads the same way, so the activity's keyword is set
 * before each load reads it.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.PersonListActivity;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;

public class PersonSearchListener implements MTSearchEditView.SearchEventListener {

    private final PersonListActivity activity;

    public PersonSearchListener(PersonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String keyword) {
        activity.keyword = keyword;
        activity.loadPersons(true);
    }

    @Override
    public void onClear() {
        activity.keyword = "";
        activity.loadPersons(true);
    }
}
