/*
 * Completes a refund application started from RefundListFragment. On success it reloads the list
 * from page 1 and then starts RefundSuccessActivity from the fragment's activity. On failure it
 * only calls g() on the refresh view, and a cancel does nothing.
 */
package app.refund.list;

import android.content.Context;
import android.content.Intent;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.refund.RefundSuccessActivity;

/**
 * 申请退款回调函数
 */
public class RefundApplyCallback extends LoadingSubscriber<Object> {

    public final RefundListFragment fragment;

    public RefundApplyCallback(RefundListFragment fragment,
                               Context context, boolean loadingVisible) {
        super(context, loadingVisible);

        this.fragment = fragment;
    }

    @Override
    public void onCancelled() {
        // EMPTY
    }

    @Override
    public void onFailure(int errcode, String errmsg, boolean canceled) {
        fragment.refreshView.onFinishFreshAndLoad();
    }

    @Override
    public void onSuccess(Object result) {
        // g() is called before the reload, which then sends its own page-1 request with a new
        // RefundListCallback.
        fragment.refreshView.onFinishFreshAndLoad();

        // 刷新列表
        fragment.loadRefunds(true);

        // 申请成功, 跳转
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), RefundSuccessActivity.class));
    }
}
