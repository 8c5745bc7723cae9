/*
 * Shows the daily-rent list in a RecyclerView inside a pull-to-refresh container with a search
 * box. onActivityCreated wires the views and listeners and starts the first load. loadData asks
 * ApiService for the list, and the anonymous LoadingSubscriber then fills dataList, switches the
 * empty view and notifies the adapter. The adapter reads the shared dataList directly, so every
 * change to it is followed by notifyDataSetChanged. Refresh gestures, search events and each
 * resume all feed back into loadData.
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
import com.lorlemex.rentalhouse.bean.resp.DailyRentInfoResq;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;
import com.lorlemex.rentalhouse.R;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class DailyRentFragment extends ImagePickerFragment {

    public RecyclerView recyclerView;
    public SpringView springView;
    public View emptyView;
    public DailyRentAdapter adapter;

    public LoadingSubscriber loadCallback;
    /**
     * Shared by the adapter and the load callback. It is cleared only inside a successful reset
     * load, so a failed request leaves the earlier rows in place.
     */
    public ArrayList<DailyRentInfoResq> dataList = new ArrayList<DailyRentInfoResq>();
    public MTSearchEditView searchView;
    public static final int DEFAULT_INDEX = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the order list, so every id looked up below must exist in that
        // layout.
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
        // The listener only calls loadData. The adapter and empty view that loadData's callback
        // touches are assigned before the first load at the end of this method.
        springView.setListener(new DailyRentRefreshListener(this));



        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        ViewUtils.setupLayoutManager(RecyclerView.VERTICAL, 1, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // As an inner class the adapter reads this fragment's dataList, not a copy of its own.
        adapter = new DailyRentAdapter();

        recyclerView.setAdapter(adapter);
        searchView.setEditTextHints("请输入姓名");
        searchView.setEventListener(new DailyRentSearchListener(this));
        // First reset load. onResume runs after this and starts another reset load.
        loadData(true);
    }

    /**
     * Adapter with a single view type whose rows come from the enclosing fragment's dataList.
     * getItemId returns the position, so an id follows the index, not the content.
     */
    public class DailyRentAdapter extends RecyclerView.Adapter<DailyRentAdapter.DailyRentViewHolder> {


        @Override
        public DailyRentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_daily_rent_list, null);
            return new DailyRentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DailyRentViewHolder holder, int position) {
            // The position stays within dataList because getItemCount returns its size.
            DailyRentInfoResq rentInfo = dataList.get(position);

            // A new listener on each bind captures this row's item, so a recycled holder opens
            // payment for the item it now shows.
            holder.itemView.setOnClickListener(new DailyRentPayClickListener(holder,rentInfo));



            holder.titleView.setText(""+ rentInfo.getBuildingName());
            holder.statusView.setText("日租房状态");
            // Built for every row but used only in the branch for a status other than 1. The
            // fromHtml overload that takes a flag exists from API 24 (N), so older versions fall
            // back to the one-argument form.
            Spanned fromHtml = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml("日租房有效期：<font color=\"#ec747d\">欠费中，缴费后重新生效</font>", Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml("日租房有效期：<font color=\"#ec747d\">欠费中，缴费后重新生效</font>");

            // Only status 1 counts as in use. Any other non-null value, such as 0 or 2, gets the
            // arrears text and the off background. A null status clears the state, time text and
            // background.
            if (rentInfo.getValidityStatus()!=null){
                if (rentInfo.getValidityStatus()==1){
                    holder.stateView.setText("使用中");
                    // The paid start and end dates arrive as strings, are parsed as long values,
                    // formatted by PushUtils.formatDateDot and joined with a tilde.
                    holder.timeView.setText(ViewUtils.newBuilder("日租房有效期:")
                            .append(PushUtils.formatDateDot(Long.parseLong(rentInfo.getPaidStartDate()))).append("~")
                            .append(PushUtils.formatDateDot(Long.parseLong(rentInfo.getPaidEndDate()))).toString());
                    holder.stateView.setBackgroundResource(R.drawable.bg_switch_on);
                }else{
                    holder.timeView.setText(fromHtml);
                    holder.stateView.setText("欠费");
                    holder.stateView.setBackgroundResource(R.drawable.bg_switch_off);
                }
            } else {
                holder.stateView.setText("");
                holder.timeView.setText("");
                holder.stateView.setBackgroundResource(0);
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class DailyRentViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView titleView;
            public TextView statusView;
            public TextView timeView;
            public TextView stateView;

            public DailyRentViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleView = itemView.findViewById(R.id.title);
                statusView = itemView.findViewById(R.id.current_time_txt);
                timeView = itemView.findViewById(R.id.time);
                stateView = itemView.findViewById(R.id.stateView);
            }

            /**
             * Gives click listeners built outside this class access to the host fragment and its
             * activity.
             */
            public DailyRentFragment getFragment() {
                return DailyRentFragment.this;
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
        // Every resume, the first one included, starts a fresh reset load, so the list is rebuilt
        // whenever the screen comes back.
        loadData(true);
    }

    /**
     * Requests the whole daily-rent list. isReset only decides whether the success callback clears
     * dataList before appending; the request is the same either way. For example, with 10 rows
     * loaded and a result of 10, a reset load ends with 10 rows and a non-reset load with 20.
     */
    public final void loadData(boolean isReset) {

        if (!isReset) {
            int remainder = dataList.size() % 10;
            int pageCount = dataList.size() / 10;
        }

        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getDailyRentOrderDetails();

        // Copied into a final local so the anonymous callback can read it.
        final boolean refresh = isReset;
        LoadingSubscriber<List<DailyRentInfoResq>> loadCallback = new LoadingSubscriber<List<DailyRentInfoResq>>(getActivity(), true) {
            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onFailure(int code, String error, boolean isNetworkError) {
                springView.onFinishFreshAndLoad();
                // The empty view is shown only when nothing was loaded before, so a failed refresh
                // keeps the existing rows visible.
                if (dataList != null && dataList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(List<DailyRentInfoResq> result) {
                springView.onFinishFreshAndLoad();
                if (refresh) {
                    dataList.clear();
                }
                // A null or empty result adds nothing. After a reset this leaves dataList empty,
                // and the branch below shows the empty view.
                if (result != null && result.size() > 0) {
                    dataList.addAll(result);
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
        // The latest callback is kept in a field and added to the inherited subscriptions
        // collection, so each call adds one more entry.
        this.loadCallback = loadCallback;
        this.subscriptions.add(loadCallback);
    }
}
