/*
 * Forwards search box events to OrderListFragment. It stores the keyword, or an empty one when the
 * box is cleared, before a reset load.
 */
package c.j.a.c.a.rental;

import com.lorlemex.rentalhouse.widget.MTSearchEditView;

public class OrderSearchListener implements MTSearchEditView.SearchEventListener {
    public final OrderListFragment fragment;

    public OrderSearchListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClear() {
        // Must be set before loadData, because loadData reads searchKeyword when it builds the
        // request.
        fragment.searchKeyword = "";
        fragment.loadData(true);
    }

    @Override
    public void onSearch(String keyword) {
        fragment.searchKeyword = keyword;
        fragment.loadData(true);
    }
}
