/*
 * Refresh listener for the order detail fragment: a pull calls loadOrderDetail to send the request
 * again, and the other SpringView.OnFreshListener callback, onLoadmore, is left empty.
 */
package app.install;

import com.liaoinstan.springview.widget.SpringView;

public class OrderDetailRefreshListener implements SpringView.OnFreshListener {

    private final InstallOrderDetailFragment fragment;

    public OrderDetailRefreshListener(InstallOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadOrderDetail();
    }

    @Override
    public void onLoadmore() {

    }

}
