/*
 * Handles a RefundAccessFragment list response whose items are added flat, without the parent and
 * child grouping of RefundPageListCallback. Every outcome calls g() on springView. On success a
 * reload clears refundList first, the page is appended, the empty view follows the total count and
 * the adapter is notified.
 */
package app.refund.list;

import android.content.Context;
import android.view.View;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.RefundRentalListItemBean;

import java.util.ArrayList;

/**
 * 加载退款列表的回调函数，供展示使用
 */
public class RefundPageCallback extends LoadingSubscriber<ArrayList<RefundRentalListItemBean>> {

    public final RefundAccessFragment page;
    public final boolean reload;

    public RefundPageCallback(RefundAccessFragment page, Context context,
                              boolean ignoreLoading, boolean reload) {
        super(context, ignoreLoading);
        this.page = page;
        this.reload = reload;
    }

    @Override
    public void onCancelled() {
        page.springView.onFinishFreshAndLoad();
    }

    @Override
    public void onFailure(int code, String msg, boolean canceled) {
        page.springView.onFinishFreshAndLoad();
    }

    @Override
    public void onSuccess(ArrayList<RefundRentalListItemBean> refunds) {
        page.springView.onFinishFreshAndLoad();
        if (reload) {
            page.refundList.clear();
        }

        if (refunds != null && refunds.size() > 0) {
            page.refundList.addAll(refunds);
        }

        if (page.refundList.size() > 0) {
            page.emptyView.setVisibility(View.GONE);
        } else {
            page.emptyView.setVisibility(View.VISIBLE);
        }
        page.adapter.notifyDataSetChanged();
    }
}
