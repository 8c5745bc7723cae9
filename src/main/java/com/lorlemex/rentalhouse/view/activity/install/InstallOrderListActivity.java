/*
 * Lists the user's install work orders in a pull-to-refresh vertical list, ten per page. onCreate
 * wires the SpringView header, footer and OrderListRefreshListener, attaches OrderAdapter over
 * orders, and loads the first page. loadOrders works out a page number from how many orders are
 * held and requests getInstallWorkOrders("1", page, 10). Its subscriber then replaces or appends
 * the results, toggles the empty view and refreshes the adapter. Success, failure and cancellation
 * all call refreshLayout.onFinishFreshAndLoad(), and the adapter renders each order's number, status label, type and
 * times.
 */
package com.lorlemex.rentalhouse.view.activity.install;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.feedback.DebouncedClickListener;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.install.OrderItemClickListener;
import app.install.OrderListRefreshListener;

import app.util.ViewUtils;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import app.push.util.PushUtils;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.ApplyInstallInfoResp;
import com.lorlemex.rentalhouse.bean.resp.InstallInfoListResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;

import rx.Observable;

import java.util.ArrayList;

/**
 * 入住服务列表页面
 */

public class InstallOrderListActivity extends BaseActivity {

    public View backView;
    public SpringView refreshLayout;
    public View emptyView;
    public RecyclerView recyclerView;

    /**
     * Only the back view is handled; it closes the page.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // 点击后退按钮，返回上一页
            if (v==backView){
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_order_list);
        backView = findViewById(R.id.backView);
        findViewById(R.id.exchangeView);
        findViewById(R.id.registerView);
        findViewById(R.id.releaseView);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.emptyView);
        // Header and footer are set before the listener, so pull gestures from both ends reach
        // OrderListRefreshListener.
        refreshLayout.setHeader(new DefaultHeader(this));
        refreshLayout.setFooter(new DefaultFooter(this));
        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setListener(new OrderListRefreshListener(this));
        recyclerView = findViewById(R.id.recyclerView);
        ViewUtils.setupLayoutManager(RecyclerView.VERTICAL, 1, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new OrderAdapter();
        recyclerView.setAdapter(adapter);
        // 后退按钮，绑定点击监听器
        backView.setOnClickListener(clickListener);

        // orders must exist before loadOrders, which reads its size for paging and appends to it
        // in the callback.
        orders = new ArrayList<>();
        loadOrders(true);
    }

    // 入住服务适配器的实例变量
    public OrderAdapter adapter;

    // 从服务器拉取数据，并加载到界面上
    public final void loadOrders(final boolean reload) {
        // A reload always asks for page 1. Otherwise the count picks the third argument to
        // pageIndex: with 20 orders, 20 % 10 == 0 passes 1; with 25, the remainder 5 passes 2.
        int page = 1;
        // 刷新时从第一页加载
        if (reload) {
            page = 1;
        }
        else if (orders.size() % 10 == 0) {
            page = ViewUtils.pageIndex(orders, 10, 1);
        }
        else {
            page = ViewUtils.pageIndex(orders, 10, 2);
        }

        // Page size is fixed at 10 here and in the page arithmetic above; changing one without the
        // other breaks paging.
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .getInstallWorkOrders("1", page, 10);
        LoadingSubscriber<InstallInfoListResp> callback = new LoadingSubscriber<InstallInfoListResp>(this, true) {
            @Override
            public void onSuccess(InstallInfoListResp data) {
                refreshLayout.onFinishFreshAndLoad();
                // 先清除列表数据
                if (reload) {
                    orders.clear();
                }
                // 数据加载完毕，展示数据
                if (data != null && data.getList().size() > 0) {
                    // 将加载到的数据追加到列表中
                    orders.addAll(data.getList());
                }
                // Visibility is judged on the whole list after merging, so the empty view shows
                // only when no orders are held at all.
                emptyView.setVisibility(orders.size() == 0 ?
                        View.VISIBLE : View.GONE);
                // 更新入住服务列表中的数据
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message, boolean fromBusiness) {
                // Failures and cancellations leave orders and the adapter untouched.
                refreshLayout.onFinishFreshAndLoad();
            }

            @Override
            public void onCancelled() {
                refreshLayout.onFinishFreshAndLoad();
            }
        };
        ServiceFactory.execute(call, callback);
        // The subscriber is kept in loadCallback and in the base subscriptions, with a new one
        // replacing loadCallback on each load.
        loadCallback = callback;
        subscriptions.add(callback);
    }

    public ArrayList<ApplyInstallInfoResp> orders;
    public LoadingSubscriber<InstallInfoListResp> loadCallback;

    public class OrderAdapter extends RecyclerView.Adapter {

        public final InstallOrderListActivity activity = InstallOrderListActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OrderAdapter.OrderViewHolder(View.inflate(parent.getContext(), R.layout.item_install_order, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            OrderAdapter.OrderViewHolder viewHolder = ((OrderAdapter.OrderViewHolder) holder);
            // Rows map one-to-one onto orders by position.
            ApplyInstallInfoResp data = outerActivity().orders.get(position);

            viewHolder.orderSnText.setText(data.getWorkOrderSn());
            // 待支付
            if (data.getStatus() == 1) {
                viewHolder.statusText.setText("待支付");
            }
            // 待处理
            else if (data.getStatus() == 2) {
                viewHolder.statusText.setText("待处理");
            }
            // 已完成
            else if (data.getStatus() == 3) {
                viewHolder.statusText.setText("已完成");
            }
            // 已取消
            else if (data.getStatus() == 4) {
                viewHolder.statusText.setText("已取消");
            }
            // 其他情况：未知
            else {
                viewHolder.statusText.setText("未知");
            }
            viewHolder.installTypeText.setText(data.getInstallTypeStr());
            // Shows the order label followed by the created time as formatted by
            // PushUtils.formatDate.
            viewHolder.createTimeText.setText(ViewUtils.newBuilder("下单时间：")
                    .append(PushUtils.formatDate(data.getCreateTime()))
                    .toString());
            // 显示时间
            {
                // A null or zero deal time hides the line; the explicit GONE and VISIBLE matter
                // because holders are recycled between orders.
                if (data.getDealTime() == null || data.getDealTime()==0) {
                    viewHolder.dealTimeText.setVisibility(View.GONE);
                }
                // 已完成的显示完成时间，已取消的显示退订时间
                else {
                    // Statuses other than 3 and 4 that still have a deal time show the date with
                    // no label.
                    String title = "";
                    // 已完成
                    if (data.getStatus() == 3) {
                        title = "完成时间：";
                    }
                    // 已取消
                    else if (data.getStatus() == 4) {
                        title = "退订时间：";
                    }
                    viewHolder.dealTimeText.setVisibility(View.VISIBLE);
                    viewHolder.dealTimeText.setText(ViewUtils.newBuilder(title)
                            .append(PushUtils.formatDate(data.getDealTime()))
                            .toString());
                }
            }
            // The listener receives both the holder and the bound order, so a tap acts on this
            // row's data.
            viewHolder.itemView.setOnClickListener(new OrderItemClickListener(viewHolder, data));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        private InstallOrderListActivity outerActivity() {
            return InstallOrderListActivity.this;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, matching the simple append-only order of the list.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        public class OrderViewHolder extends RecyclerView.ViewHolder {

            public final OrderAdapter adapter = OrderAdapter.this;
            public View itemView;
            public TextView orderSnText, statusText, installTypeText, createTimeText,
                    dealTimeText;

            public OrderViewHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
                orderSnText = itemView.findViewById(R.id.orderSnText);
                statusText = itemView.findViewById(R.id.statusText);
                installTypeText = itemView.findViewById(R.id.installTypeText);
                createTimeText = itemView.findViewById(R.id.createTimeText);
                dealTimeText = itemView.findViewById(R.id.dealTimeText);
            }
        }
    }
}
