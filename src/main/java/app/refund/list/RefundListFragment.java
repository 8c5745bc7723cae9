/*
 * Shows the user's rental orders and lets them start a refund for one. loadRefunds sends a paged
 * request, and its RefundListCallback fills refunds and notifies the adapter.
 * RefundListRefreshListener calls loadRefunds from pull gestures, and RefundApplyCallback calls it
 * again after a successful application. Each row's button reflects its refundable months and
 * status, and taps go through the single chooseDialog held here. onActivityCreated must finish
 * wiring the views and adapter before the first load, because the callbacks touch them directly.
 */
package app.refund.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.picker.ImagePickerFragment;
import net.ellazo.ApiService;
import rx.Observable;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import app.util.ViewUtils;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.RefundRentalListItemBean;
import com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;

import java.util.ArrayList;

/**
 * 向用户呈现租用过的房间列表，让用户挑选要申请退款的项目
 */
public class RefundListFragment extends ImagePickerFragment {

    public static final int modeNone = 0;

    public RecyclerView listView;
    public View emptyView;
    public SpringView refreshView;

    /**
     * Null until RefundApplyClickListener creates it on the first tap; after that it is reused for
     * every row.
     */
    public RefundChooseDialog chooseDialog;

    // 租用订单列表
    public String keyword = "";
    /**
     * Holds only group parents; the other items of each group sit in that parent's child list. The
     * callbacks clear or append to it.
     */
    public ArrayList<RefundRentalListItemBean> refunds = new ArrayList<>();
    public RefundListAdapter adapter;

    // 加载数据：刷新或追加下一页
    public void loadRefunds(boolean isReloadAction) {
        // Only a bind type of 1 sends a request. Any other value shows the empty view and sends
        // nothing, leaving the list unchanged.
        if (PushUtils.getBindType(getContext()) == 1) {
            // calculate page index & prepare request...
            int page = isReloadAction ? 1 : refunds.size() % 10 == 0
                    ? ViewUtils.pageIndex(refunds, 10, 1)
                    : ViewUtils.pageIndex(refunds, 10, 2);
            // page is 1 on reload. Otherwise calculatePageIndex receives the list and page size
            // 10, with a last argument of 1 when the size is a multiple of 10 (for example 20
            // rows) and 2 otherwise (for example 25 rows). The request also carries the current
            // keyword and the same page size of 10.
            Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                    .getOwnerOrderDetails(keyword, 1, page, 10);

            // regist callback
            RefundListCallback callback = new RefundListCallback(RefundListFragment.this,
                    getContext(), true, isReloadAction);
            ServiceFactory.execute(call, callback);
            // Each request's callback is kept in subscriptions, as with every request this
            // fragment starts.
            subscriptions.add(callback);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View fragmentView = getView();

        // 搜索视图
        final MTSearchEditView searchView = fragmentView.findViewById(R.id.searchView);

        // 加载RecyclerView列表
        listView = fragmentView.findViewById(R.id.listView);

        // Initialize refresh view...
        refreshView = fragmentView.findViewById(R.id.refreshView);
        refreshView.setHeader(new DefaultHeader(getActivity()));
        refreshView.setFooter(new DefaultFooter(getActivity()));
        refreshView.setType(SpringView.Type.FOLLOW);
        refreshView.setListener(new RefundListRefreshListener(this));

        // 无数据提示
        emptyView = fragmentView.findViewById(R.id.empty);

        // RecyclerView列表
        ViewUtils.setupLayoutManager(androidx.recyclerview.widget.RecyclerView.VERTICAL, 1, listView);
        listView.setItemAnimator(new DefaultItemAnimator());
        // The adapter must exist before the first loadRefunds call, because the callback calls
        // notifyDataSetChanged on it.
        adapter = new RefundListAdapter();
        listView.setAdapter(adapter);

        // load refund list...
        loadRefunds(true);
    }

    public class RefundListAdapter extends RecyclerView.Adapter {

        /**
         * Gives holders and listeners a way back to the owning fragment through holder.adapter.
         */
        RefundListFragment getFragment() {
            return RefundListFragment.this;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return getFragment().refunds.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = View.inflate(getContext(), R.layout.item_refund_list, null);
            return new RefundListHolder(convertView);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            RefundListHolder holder = (RefundListHolder)viewHolder;
            RefundRentalListItemBean refund = holder.adapter.getFragment().refunds.get(position);

            // 房源标题
            holder.title.setText(refund.getEstateFullName());

            // 名称 & 支付月数
            holder.name.setText(refund.getName());
            // Paid months is the label followed by the raw total quantity.
            holder.paidMonths.setText(ViewUtils.newBuilder("支付月数:")
                    .append(refund.getTotalQuantity()).toString());

            // 支付日期
            String payTime = refund.getPayTime() == null ? "" : PushUtils.formatDateTime(refund.getPayTime());
            // A missing pay time shows an empty value rather than being passed to formatDateTime.
            ViewUtils.setText(ViewUtils.newBuilder("支付时间:"), payTime, holder.time);

            // 可用月数 & 可退月数
            holder.remainingMonths.setText(ViewUtils.newBuilder("可用月数：")
                    .append(refund.getRemainingMonth() > 0 ? refund.getRemainingMonth() : 0).append("个月数    可退月数:")
                    .append(refund.getRefundAbleMonth() > 0 ? refund.getRefundAbleMonth() : 0).append("个月数")
                    .toString());

            // 不可退款情况下，显示原因
            if (refund.getRefundAbleMonth() == 0) {
                // The remaining and refundable months above display negatives as 0. This check
                // then sorts rows by refundable months: 0 shows the reason and hides the button,
                // above 0 shows the button, and below 0 shows 已过期. For example, -2 displays as 0
                // months yet lands in the 已过期 branch.
                holder.noRefundReason.setVisibility(View.VISIBLE);
                holder.noRefundReason.setText(ViewUtils.newBuilder("不可退原因:")
                        .append(refund.getNoRefundReason()).toString());
                holder.refundButton.setVisibility(View.GONE);
            } else if (refund.getRefundAbleMonth() > 0) {
                holder.noRefundReason.setVisibility(View.GONE);
                // Every branch sets both visibilities, because holders are recycled and may carry
                // another row's state.
                holder.refundButton.setVisibility(View.VISIBLE);
                // A null refund status re-enables the button, since a recycled holder may have
                // been disabled. It also attaches a new click listener bound to this row.
                if (refund.getRefundStatus() == null) {
                    // 申请退款
                    holder.refundButton.setEnabled(true);
                    holder.refundButton.setText("申请退款");
                    holder.refundButton.setOnClickListener(new RefundApplyClickListener(holder, refund));
                } else {
                    // 退款审核中状态...
                    holder.refundButton.setText("退款审核中");
                    // Any non-null status is treated as under review, and the button is disabled.
                    holder.refundButton.setEnabled(false);
                }
            } else {
                holder.noRefundReason.setVisibility(View.VISIBLE);
                holder.noRefundReason.setText("已过期");
                holder.refundButton.setVisibility(View.GONE);
            }
        }

        /**
         * Caches the row's views. The adapter field points to the outer RefundListAdapter, which
         * RefundApplyClickListener uses to reach the fragment and its dialog.
         */
        public class RefundListHolder extends RecyclerView.ViewHolder {

            // 所属的适配器
            public final RefundListAdapter adapter = RefundListAdapter.this;

            public TextView title;
            public TextView name;
            public TextView paidMonths;
            public TextView time;
            public TextView remainingMonths;
            public TextView noRefundReason;
            public TextView refundButton;

            public RefundListHolder(View itemView) {
                super(itemView);

                paidMonths = itemView.findViewById(R.id.paidMonths);
                name = itemView.findViewById(R.id.name);
                title = itemView.findViewById(R.id.title);
                time = itemView.findViewById(R.id.time);
                noRefundReason = itemView.findViewById(R.id.noRefundReason);
                remainingMonths = itemView.findViewById(R.id.remainingMonths);
                refundButton = itemView.findViewById(R.id.refundButton);
            }
        }
    }
}
