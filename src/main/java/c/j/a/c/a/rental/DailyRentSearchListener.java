/*
 * Forwards search box events to DailyRentFragment: clearing and submitting both start a reset
 * load, and the typed keyword is neither stored nor passed on.
 */
package c.j.a.c.a.rental;

import com.lorlemex.rentalhouse.widget.MTSearchEditView;

public class DailyRentSearchListener implements MTSearchEditView.SearchEventListener {
    public final DailyRentFragment fragment;

    public DailyRentSearchListener(DailyRentFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClear() {
        fragment.loadData(true);
    }

    @Override
    public void onSearch(String keyword) {
        fragment.loadData(true);
    }
}
