/*
 * Connects pull gestures to RefundApplyListFragment.loadRecords: pulling down passes true, and pulling
 * up to load more passes false.
 */
package app.refund.list;

import com.liaoinstan.springview.widget.SpringView;

public class RefundApplyRefreshListener implements SpringView.OnFreshListener {
    public final RefundApplyListFragment fragment;

    public RefundApplyRefreshListener(RefundApplyListFragment fragment) {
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
