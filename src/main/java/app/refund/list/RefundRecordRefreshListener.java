/*
 * Routes SpringView gestures to RefundRecordFragment.loadRecords: pull-down refresh passes true to
 * reload page 1 and clear old records on success, and pull-up load-more passes false to append the
 * next page.
 */
package app.refund.list;

import com.liaoinstan.springview.widget.SpringView;

/**
 * 下拉刷新与上拉加载更多的事件监听器
 */
public class RefundRecordRefreshListener implements SpringView.OnFreshListener {

    public final RefundRecordFragment fragment;

    public RefundRecordRefreshListener(RefundRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.liaoinstan.springview.widget.SpringView.OnFreshListener
    public void onLoadmore() {
        fragment.loadRecords(false);
    }

    @Override // com.liaoinstan.springview.widget.SpringView.OnFreshListener
    public void onRefresh() {
        fragment.loadRecords(true);
    }
}
