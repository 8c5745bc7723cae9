/*
 * Bridges the pull-to-refresh view's callbacks to OrderListFragment: onRefresh loads page 1 again
 * with a reset, and a() asks for the next page to append.
 */
package c.j.a.c.a.rental;

import com.liaoinstan.springview.widget.SpringView;

public class OrderRefreshListener implements SpringView.d_2 {

    public final OrderListFragment fragment;

    public OrderRefreshListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData(true);
    }


    @Override
    public void a() {
        fragment.loadData(false);
    }
}
