/*
 * Bridges the pull-to-refresh view's callbacks to OrderListFragment: onRefresh loads page 1 again
 * with a reset, and onLoadmore() asks for the next page to append.
 */
package c.j.a.c.a.rental;

import com.liaoinstan.springview.widget.SpringView;

public class OrderRefreshListener implements SpringView.OnFreshListener {

    public final OrderListFragment fragment;

    public OrderRefreshListener(OrderListFragment fragment) {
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
