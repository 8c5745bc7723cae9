/*
 * Lists the user's past refund applications with a coloured status and opens a detail screen on
 * tap. loadRecords requests one page and handles it in an inline subscriber. That subscriber
 * clears or appends records, toggles the empty view and notifies the adapter, and
 * RefundRecordRefreshListener calls loadRecords from pull gestures. Unlike RefundListFragment, it
 * requests regardless of bind type and adds records as returned, without grouping. Views and the
 * adapter are set up in onActivityCreated before the first load.
 */
package app.refund.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.picker.ImagePickerFragment;
import net.ellazo.ApiService;
import rx.Observable;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import app.util.ViewUtils;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.RefundRecordItemBean;
import com.lorlemex.rentalhouse.bean.resp.RefundRecordListBean;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;

import java.util.ArrayList;

/**
 * 退款历史记录
 */
public class RefundRecordFragment extends ImagePickerFragment {

    public static final int modeNone = 0;

    public MTSearchEditView searchView;
    public SpringView refreshView;
    public RecyclerView listView;
    public View emptyView;

    // 退款记录列表
    public ArrayList<RefundRecordItemBean> records = new ArrayList<>();
    public RefundRecordAdapter adapter;

    /**
     * page is 1 on refresh. Otherwise calculatePageIndex receives the list and page size 10, with
     * 1 as the last argument when the size is a multiple of 10 and 2 otherwise; for example, 30
     * records pass 1 and 34 pass 2. The request asks for 10 per page and passes a fixed 4.
     */
    public final void loadRecords(boolean refresh) {
        // calculate page index & prepare request...
        int page = refresh ? 1 : records.size() % 10 == 0
                ? ViewUtils.pageIndex(records, 10, 1)
                : ViewUtils.pageIndex(records, 10, 2);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .getRefundApplies(page, 10, 4);

        // regist callback
        LoadingSubscriber<RefundRecordListBean> callback = new LoadingSubscriber<RefundRecordListBean>(getActivity(), true) {

            // Every outcome, including cancel and failure, calls g() on the refresh view.
            @Override
            public void onCancelled() {
                refreshView.onFinishFreshAndLoad();
            }

            @Override
            public void onFailure(int errcode, String errmsg, boolean canceled) {
                refreshView.onFinishFreshAndLoad();
            }

            @Override
            public void onSuccess(RefundRecordListBean refunds) {
                refreshView.onFinishFreshAndLoad();
                // refresh is this call's own argument, captured by the subscriber, so each
                // response clears the list only if its own request was a refresh.
                if (refresh) {
                    records.clear();
                }

                // deal with refunds
                if (refunds != null && refunds.getList().size() > 0) {
                    // A null response bean is skipped, but a non-null one must return a non-null
                    // list from getList().
                    records.addAll(refunds.getList());
                }

                // fill into listview
                if (records.size() > 0) {
                    // The empty view follows the total records held, so an empty load-more page
                    // keeps earlier rows visible.
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        };
        ServiceFactory.execute(call, callback);
        // The subscriber is kept in subscriptions like the fragment's other requests.
        subscriptions.add(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_record, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View fragmentView = getView();

        // findViews
        View backButton = fragmentView.findViewById(R.id.back);
        View searchButton = fragmentView.findViewById(R.id.search);
        View switchButton = fragmentView.findViewById(R.id.switchI);

        // 显示没有数据
        emptyView = fragmentView.findViewById(R.id.empty);

        // Setup SpringView...
        refreshView = fragmentView.findViewById(R.id.refreshView);
        refreshView.setHeader(new DefaultHeader(getActivity()));
        refreshView.setFooter(new DefaultFooter(getActivity()));
        refreshView.setType(SpringView.Type.FOLLOW);
        refreshView.setListener(new RefundRecordRefreshListener(this));

        // init views
        listView = fragmentView.findViewById(R.id.listView);
        ViewUtils.setupLayoutManager(androidx.recyclerview.widget.RecyclerView.VERTICAL, 1, listView);
        listView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created before loadRecords runs, because the subscriber calls
        // notifyDataSetChanged on it.
        adapter = new RefundRecordAdapter();
        listView.setAdapter(adapter);

        // 隐藏搜索框
        searchView = fragmentView.findViewById(R.id.searchView);
        // The search box is hidden on this screen, and loadRecords sends no keyword.
        searchView.setVisibility(View.GONE);

        // 加载退款信息
        loadRecords(true);
    }

    public class RefundRecordAdapter extends RecyclerView.Adapter {

        RefundRecordFragment getFragment() {
            return RefundRecordFragment.this;
        }

        @Override
        public long getItemId(int position) {
            // An item's id is just its position, so ids move whenever rows shift.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return getFragment().records.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = View.inflate(parent.getContext(), R.layout.item_refund_record, null);
            return new RefundRecordHolder(convertView);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            RefundRecordHolder holder = (RefundRecordHolder)viewHolder;
            RefundRecordItemBean item = holder.adapter.getFragment().records.get(position);
            // A null entry binds nothing.
            if (item != null) {
                holder.orderNoText.setText(ViewUtils.newBuilder("退款编号：")
                        .append(item.getRefundOrderSn()).toString());
                holder.descriptionText.setText(item.getRefundDescription());
                // Price shows getRefundPrice() followed by 元.
                holder.priceText.setText(item.getRefundPrice() + "元");

                // configure render status
                int status = item.getStatus();
                String statusLabel;
                // Status codes map to a label and colour: 1 is 待审核 in orange, 2 is 退款成功 in green,
                // 4 is 退款失败 in red and 5 is 已取消 in grey. Any other code, such as 3, shows 未知 in
                // grey.
                switch (status) {
                    case 1:
                        holder.statusText.setTextColor(ContextCompat.getColor(holder.adapter.getFragment().getActivity(), R.color.orange));
                        statusLabel = "待审核";
                        break;
                    case 2:
                        holder.statusText.setTextColor(ContextCompat.getColor(holder.adapter.getFragment().getActivity(), R.color.green));
                        statusLabel = "退款成功";
                        break;
                    case 4:
                        holder.statusText.setTextColor(ContextCompat.getColor(holder.adapter.getFragment().getActivity(), R.color.red));
                        statusLabel = "退款失败";
                        break;
                    case 5:
                        holder.statusText.setTextColor(ContextCompat.getColor(holder.adapter.getFragment().getActivity(), R.color.text_grey));
                        statusLabel = "已取消";
                        break;
                    default:
                        holder.statusText.setTextColor(ContextCompat.getColor(holder.adapter.getFragment().getActivity(), R.color.text_grey));
                        statusLabel = "未知";
                        break;
                }
                holder.statusText.setText(statusLabel);

                // A new listener is set on every bind, so a recycled row opens the record it now
                // shows.
                holder.itemView.setOnClickListener(new RefundRecordClickListener(holder, item));
            }
        }

        /**
         * Holds the row's views. The adapter field points to the outer RefundRecordAdapter, which
         * RefundRecordClickListener uses to reach the fragment's activity.
         */
        public class RefundRecordHolder extends RecyclerView.ViewHolder {

            // 所属的适配器
            public final RefundRecordAdapter adapter = RefundRecordAdapter.this;

            /**
             * Declared alongside the base ViewHolder's itemView and set to the same view in the
             * constructor.
             */
            public View itemView;
            public TextView orderNoText;
            public TextView statusText;
            public TextView descriptionText;
            public TextView priceText;

            public RefundRecordHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;
                this.orderNoText = itemView.findViewById(R.id.orderNoText);
                this.statusText = itemView.findViewById(R.id.statusText);
                this.descriptionText = itemView.findViewById(R.id.descriptionText);
                this.priceText = itemView.findViewById(R.id.priceText);
            }
        }
    }
}
