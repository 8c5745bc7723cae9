/*
 * Handles a grouped list response for RefundAccessFragment the same way RefundListCallback does for
 * RefundListFragment. Every outcome calls g() on springView. On success a reload clears
 * refundList, each group becomes one parent row carrying the rest as children, and the empty view
 * and adapter are updated.
 */
package app.refund.list;

import android.content.Context;
import android.view.View;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.RefundRentalListItemBean;

import java.util.ArrayList;

/**
 * 负责加载可退款的订单列表
 */
public class RefundPageListCallback extends LoadingSubscriber<ArrayList<ArrayList<RefundRentalListItemBean>>> {

    public final RefundAccessFragment page;
    public final boolean reload;

    public RefundPageListCallback(RefundAccessFragment page,
                                  Context context, boolean loadingVisible, boolean reload) {
        super(context, loadingVisible);

        this.page = page;
        this.reload = reload;
    }

    @Override
    public void onCancelled() {
        page.springView.onFinishFreshAndLoad();
    }

    @Override
    public void onFailure(int errcode, String errmsg, boolean canceled) {
        page.springView.onFinishFreshAndLoad();
    }

    @Override
    public void onSuccess(ArrayList<ArrayList<RefundRentalListItemBean>> refunds) {
        page.springView.onFinishFreshAndLoad();
        if (reload) {
            page.refundList.clear();
        }

        // 每组第一项作为父项，其余项挂到它的子列表下
        if (refunds != null && refunds.size() > 0) {
            for (ArrayList<RefundRentalListItemBean> refund : refunds) {
                // get(0) requires every group to be non-empty. For example, groups of sizes 1 and
                // 3 give two rows, and the second row's existing child list gains two items.
                RefundRentalListItemBean parent = refund.get(0);
                for (int i = 1; i < refund.size(); i++) {
                    RefundRentalListItemBean child = refund.get(i);
                    parent.getChildList().add(child);
                }
                page.refundList.add(parent);
            }
        }

        // Visibility follows the whole list, so a load-more that returns nothing keeps earlier
        // rows shown.
        if (page.refundList.size() > 0) {
            page.emptyView.setVisibility(View.GONE);
        } else {
            page.emptyView.setVisibility(View.VISIBLE);
        }
        page.adapter.notifyDataSetChanged();
    }
}
