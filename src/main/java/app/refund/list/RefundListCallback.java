/*
 * Handles the response to a RefundListFragment list request and calls g() on the fragment's
 * refresh view on every outcome. On success it builds rows from grouped results, replaces or
 * extends the fragment's refunds list, toggles the empty view and notifies the adapter.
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
public class RefundListCallback extends LoadingSubscriber<ArrayList<ArrayList<RefundRentalListItemBean>>> {

    public final RefundListFragment fragment;
    public final boolean reload;

    public RefundListCallback(RefundListFragment fragment,
                              Context context, boolean loadingVisible, boolean isReloadAction) {
        super(context, loadingVisible);

        this.fragment = fragment;
        this.reload = isReloadAction;
    }

    @Override
    public void onCancelled() {
        fragment.refreshView.onFinishFreshAndLoad();
    }

    @Override
    public void onFailure(int errcode, String errmsg, boolean canceled) {
        fragment.refreshView.onFinishFreshAndLoad();
    }

    @Override
    public void onSuccess(ArrayList<ArrayList<RefundRentalListItemBean>> refunds) {
        fragment.refreshView.onFinishFreshAndLoad();
        // reload comes from the request's isReloadAction: a page-1 reload clears the old rows
        // first, while a load-more keeps them and appends.
        if (reload) {
            fragment.refunds.clear();
        }

        // 每组第一项作为父项，其余项挂到它的子列表下
        if (refunds != null && refunds.size() > 0) {
            for (ArrayList<RefundRentalListItemBean> refund : refunds) {
                // Every inner group must hold at least one item, because get(0) is read without a
                // check. For example, a group of three yields one row whose child list gains two
                // items.
                RefundRentalListItemBean parent = refund.get(0);
                for (int i = 1; i < refund.size(); i++) {
                    RefundRentalListItemBean child = refund.get(i);
                    parent.getChildList().add(child);
                }
                fragment.refunds.add(parent);
            }
        }

        // The empty view follows the whole accumulated list, not this page, so an empty load-more
        // page leaves earlier rows showing.
        if (fragment.refunds.size() > 0) {
            fragment.emptyView.setVisibility(View.GONE);
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
