/*
 * Bridges the pull-to-refresh view's callbacks to DailyRentFragment: onRefresh calls
 * loadData(true), which clears the list, while onLoadmore() calls loadData(false), which appends.
 */
package c.j.a.c.a.rental;

import com.liaoinstan.springview.widget.SpringView;

public class DailyRentRefreshListener implements SpringView.OnFreshListener {

    public final DailyRentFragment fragment;

    public DailyRentRefreshListener(DailyRentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData(true);
    }

    @Override
    public void onLoadmore() {
        fragment.loadData(false);
    }
}
