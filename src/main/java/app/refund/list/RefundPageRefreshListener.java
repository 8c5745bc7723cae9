/*
 * Routes SpringView gestures to RefundAccessFragment.loadData: onRefresh passes true and onLoadmore
 * passes false.
 */
package app.refund.list;

import com.liaoinstan.springview.widget.SpringView;

/**
 * 下拉刷新与上拉加载更多的事件监听器
 */
public class RefundPageRefreshListener implements SpringView.OnFreshListener {

    public final RefundAccessFragment page;

    public RefundPageRefreshListener(RefundAccessFragment page) {
        this.page = page;
    }

    @Override // com.liaoinstan.springview.widget.SpringView.OnFreshListener
    public void onLoadmore() {
        page.loadData(false);
    }

    @Override // com.liaoinstan.springview.widget.SpringView.OnFreshListener
    public void onRefresh() {
        page.loadData(true);
    }
}
