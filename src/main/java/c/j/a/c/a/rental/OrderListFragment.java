/*
 * Shows a paged order list that can be filtered by a keyword from the search box. loadData sends
 * searchKeyword, a page index and page size 10 to ApiService.getUserOrderDetails. On success, the
 * page's items replace dataList on a reset or are appended otherwise, and then the empty view is
 * switched and the adapter notified. OrderSearchListener writes searchKeyword before it calls
 * loadData, and OrderRefreshListener chooses between reset and append. Tapping a row opens payment
 * through OrderPayClickListener.
 */
package c.j.a.c.a.rental;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.fragment.picker.ImagePickerFragment;
import app.push.util.PushUtils;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.bean.resp.OrderUsersListItemResp;
import com.lorlemex.rentalhouse.bean.resp.OrderUsersListResp;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;
import com.lorlemex.rentalhouse.R;

import rx.Observable;

import java.util.ArrayList;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class OrderListFragment extends ImagePickerFragment {

    public RecyclerView recyclerView;
    public SpringView springView;
    public View emptyView;
    public OrderAdapter adapter;

    public LoadingSubscriber loadCallback;
    /**
     * Shared by the adapter, the page calculation and the load callback. It is cleared only in a
     * successful reset load.
     */
    public ArrayList<OrderUsersListItemResp> dataList = new ArrayList<OrderUsersListItemResp>();
    public MTSearchEditView searchView;
    /**
     * Starts empty. OrderSearchListener sets it on search and puts it back to empty on clear, and
     * every request sends its current value.
     */
    public String searchKeyword = "";
    public static final int DEFAULT_INDEX = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        View back_cover = view.findViewById(R.id.btn_left);
        View noorerder_btn = view.findViewById(R.id.btn_right);
        View title_bar_layout = view.findViewById(R.id.title_bar_layout);
        emptyView = view.findViewById(R.id.empty_view);
        searchView = view.findViewById(R.id.search_view_edit);
        springView =  view.findViewById(R.id.springview);
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));

        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new OrderRefreshListener(this));



        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        ViewUtils.setupLayoutManager(RecyclerView.VERTICAL, 1, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new OrderAdapter();

        recyclerView.setAdapter(adapter);
        // Made visible here; the daily-rent screen shares this layout but never makes this call.
        searchView.setVisibility(View.VISIBLE);
        searchView.setEditTextHints("请输入姓名");
        searchView.setEventListener(new OrderSearchListener(this));
        // First reset load of page 1. onResume starts another right after.
        loadData(true);
    }

    public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {


        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_order_list, null);
            return new OrderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            OrderUsersListItemResp listItem = dataList.get(position);

            // A new listener on each bind captures this row's item, so recycled holders never mix
            // up items.
            holder.itemView.setOnClickListener(new OrderPayClickListener(holder,listItem));



            holder.titleView.setText(""+ listItem.getGoodsName());
            // Building and room names are joined with no separator, then a space and the real
            // name. Any null part prints as "null".
            holder.statusView.setText(""+ listItem.getBuildingName()+""+listItem.getRoomName()+" "+listItem.getRealName());
            String timeStr ="";

            // If either paid time is not a valid number, parseLong throws, the catch leaves
            // timeStr empty and the state view shows nothing.
            try {
                // The paid period needs both times present and an end time not yet passed. An end
                // time one day ago, or a missing start time, selects the unpaid message.
                if (listItem.getPaidStartTime() != null && listItem.getPaidEndTime() != null &&
                        Long.parseLong(listItem.getPaidEndTime()) >= System.currentTimeMillis()) {
                    timeStr = "门禁使用有效期："
                            + PushUtils.formatDateDot(Long.parseLong(listItem.getPaidStartTime())) + "~"
                            + PushUtils.formatDateDot(Long.parseLong(listItem.getPaidEndTime()));
                } else {
                    timeStr = "门禁使用有效期：<font color=\"#FDA600\">未缴费，缴费后重新生效</font>";
                }
            } catch (Exception e) {

            }

            // Markup is parsed even for the plain date text. API 24 and up use the overload that
            // takes a flag.
            Spanned fromHtml = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(timeStr, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(timeStr);

            holder.stateView.setText(fromHtml);


            // The contract dates are parsed on their own. Any failure, null included, clears the
            // time view so text from a recycled row is not left behind.
            try {
                holder.timeView.setText("租赁合同有效期："
                        +PushUtils.formatDateDot(Long.parseLong(listItem.getValidStartTime()))
                        +"~"+PushUtils.formatDateDot(Long.parseLong(listItem.getValidEndTime())));
            } catch (Exception e) {
                holder.timeView.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public  class OrderViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView titleView;
            public TextView statusView;
            public TextView timeView;
            public TextView stateView;

            public OrderViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleView = itemView.findViewById(R.id.title);
                statusView = itemView.findViewById(R.id.current_time_txt);
                timeView = itemView.findViewById(R.id.time);
                stateView = itemView.findViewById(R.id.stateView);
            }

            public OrderListFragment getFragment() {
                // Lets OrderPayClickListener reach the host fragment and its activity.
                return OrderListFragment.this;
            }

        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 and replaces the list, so any appended pages are dropped.
        loadData(true);
    }

    public final void loadData(boolean isReset) {

        // A reset always requests page 1. Otherwise ViewUtils.getPageIndex receives the list, page
        // size 10 and a flag that is 1 when the size is a multiple of 10 (20 rows) and 2 otherwise
        // (23 rows).
        int pageIndex = 1;
        if (!isReset) {
            pageIndex = ViewUtils.pageIndex(dataList, 10, dataList.size() % 10 == 0 ? 1 : 2);
        }

        // The page size 10 here must match the divisor used in the page calculation above.
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserOrderDetails(searchKeyword,pageIndex,10);

        // Copied into a final local so the anonymous callback can read it.
        final boolean refresh = isReset;
        LoadingSubscriber<OrderUsersListResp> loadCallback = new LoadingSubscriber<OrderUsersListResp>(getActivity(), true) {
            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onFailure(int code, String error, boolean isNetworkError) {
                springView.onFinishFreshAndLoad();
                // The empty view appears only when no rows were loaded before, so a failed page
                // request keeps what is shown.
                if (dataList != null && dataList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(OrderUsersListResp result) {
                springView.onFinishFreshAndLoad();
                if (refresh) {
                    dataList.clear();
                }
                // An empty page adds nothing. After a reset this leaves dataList empty and the
                // empty view showing.
                if (result != null && result.getList().size() > 0) {
                    dataList.addAll(result.getList());
                }

                if (dataList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            }
        };

        ServiceFactory.execute(call, loadCallback);
        // The latest callback is kept and added to the inherited subscriptions collection; each
        // load adds one more.
        this.loadCallback = loadCallback;
        this.subscriptions.add(loadCallback);
    }
}
