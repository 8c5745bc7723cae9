/*
 * Routes SpringView gestures to RefundListFragment.loadRefunds: pull-down refresh passes true to
 * restart from page 1, and pull-up load-more passes false to append the next page.
 */
package app.refund.list;

import com.liaoinstan.springview.widget.SpringView;

/**
 * 下拉刷新与上拉加载更多的事件监听器
 */
public class RefundListRefreshListener implements SpringView.OnFreshListener {

    public final RefundListFragment fragment;

    public RefundListRefreshListener(RefundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.liaoinstan.springview.widget.SpringView.OnFreshListener
    public void onLoadmore() {
        fragment.loadRefunds(false);
    }

    @Override // com.liaoinstan.springview.widget.SpringView.OnFreshListener
    public void onRefresh() {
        fragment.loadRefunds(true);
    }
}
