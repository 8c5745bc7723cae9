/*
 * Connects pull gestures to RefundListFragment3.loadRecords: pulling down passes true, and pulling
 * up to load more passes false.
 */
package app.refund.list;

import com.liaoinstan.springview.widget.SpringView;

public class RefundListRefreshListener2 implements SpringView.OnFreshListener {
    public final RefundListFragment3 fragment;

    public RefundListRefreshListener2(RefundListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadRecords(true);
    }

    @Override
    public void onLoadmore() {
        fragment.loadRecords(false);
    }
}
