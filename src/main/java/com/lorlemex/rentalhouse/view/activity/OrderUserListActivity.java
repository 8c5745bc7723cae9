/*
 * Shows a paged, searchable list of tenant orders, each with its access-control validity and lease
 * period. Pull gestures and the search field hand control to listener objects that receive this
 * activity, and every load goes through loadOrders. That method sends a page request built from
 * keyword and the current list size, then its subscriber rewrites the shared items list and tells
 * the adapter to redraw. The adapter reads items directly, so items must only change on the main
 * thread before notifyDataSetChanged. The list reloads from page 1 on creation and again on every
 * resume.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.push.util.PushUtils;

import app.util.ViewUtils;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import app.ui.callback.OrderUserPayClickListener;
import app.ui.callback.OrderUserRefreshListener;
import app.ui.callback.OrderUserSearchListener;
import app.ui.feedback.DebouncedClickListener;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import net.ellazo.ApiService;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.OrderUsersListItemResp;
import com.lorlemex.rentalhouse.bean.resp.OrderUsersListResp;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;

import rx.Observable;

import java.util.ArrayList;

/**
 * @Description: 租户订单列表
 */
public class OrderUserListActivity extends BaseActivity {
    public View backButton;
    public TextView batchPayButton;
    public RecyclerView recyclerView;
    public View emptyView;
    public MTSearchEditView searchView;
    public SpringView springView;
    public OrderUserAdapter adapter;
    /**
     * Backing list shared with the adapter. Refresh responses replace its contents, and page loads
     * append to it.
     */
    public ArrayList<OrderUsersListItemResp> items=new ArrayList<>();
    /**
     * Sent as the search term with every request. This class never changes it.
     */
    public String keyword="";
    /**
     * Holds the subscriber of the most recent request. Earlier subscribers are not cancelled here.
     */
    public LoadingSubscriber listCallback;

    public static void start(Activity context){
        context.startActivity(new Intent(context, OrderUserListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the light status-bar flag on the decor view before the base activity is created.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_order_user_list);
        backButton = findViewById(R.id.back);
        TextView titlebar = findViewById(R.id.title);
        batchPayButton = findViewById(R.id.button_right);
        findViewById(R.id.versionUpdateArea);
        findViewById(R.id.superAdminLayout);
        findViewById(R.id.btn_quick_call);
        emptyView = findViewById(R.id.empty_view);
        searchView = findViewById(R.id.mtSearchEditView);

        springView = findViewById(R.id.springView);

        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setType(SpringView.Type.FOLLOW);

        batchPayButton.setVisibility(View.VISIBLE);
        batchPayButton.setText("批量代缴");

        springView.setListener(new OrderUserRefreshListener(this));

        recyclerView = findViewById(R.id.recyclerView);
        ViewUtils.setupLayoutManager(RecyclerView.VERTICAL, 1,   recyclerView);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new OrderUserAdapter();
        recyclerView.setAdapter(adapter);
        searchView.setEditTextHints("请输入姓名");

        searchView.setEventListener(new OrderUserSearchListener( this));
        backButton.setOnClickListener(clickListener);
        batchPayButton.setOnClickListener(clickListener);
        loadOrders(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOrders(true);
    }


    /**
     * A single listener serves both buttons and tells them apart by view identity. Any other view
     * it is attached to does nothing.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener () {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            }
            else if(v==batchPayButton){
                startActivity(new Intent(OrderUserListActivity.this, OrderBehalfListActivity.class));
            }

        }
    };

    /**
     * Picks a page number from refresh and the list size, requests ten rows, and lets the
     * subscriber below apply the result.
     */
    public final void loadOrders(boolean refresh) {

        // page size is 10; a new list always starts at page 1
        int page;
        if (refresh) {
            page = 1;
        } else {
            // A size that is a multiple of ten takes one calcPage variant and any other size takes
            // the other. For example, 20 items passes 1 and 15 items passes 2.
            if (items.size() % 10 == 0) {
                page = ViewUtils.pageIndex(items, 10, 1);
            } else {
                page = ViewUtils.pageIndex(items, 10, 2);
            }
        }

       // The page size here must match the 10 used in the page calculation above.
       Observable<String> call=ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserOrderDetails(keyword,page,10);

       LoadingSubscriber<OrderUsersListResp> subscriber=new LoadingSubscriber<OrderUsersListResp>(OrderUserListActivity.this, true) {
           @Override public void onSuccess(OrderUsersListResp resp) {
               // Called first in every outcome (success, failure and cancel), so the spring view
               // is handled the same way however the request ends.
               springView.onFinishFreshAndLoad();
               // Clearing happens only when the response arrives, so on a refresh the old rows
               // stay visible until then.
               if (refresh) {
                   items.clear();
               }
               // A null response or an empty page leaves items as it is. After a refresh, that
               // means an empty list.
               if (resp!=null&&resp.getList().size() > 0) {
                   items.addAll(resp.getList());
               }
               if (items.size() > 0) {
                   emptyView.setVisibility(View.GONE);
               } else {
                   emptyView.setVisibility(View.VISIBLE);
               }
               // The whole list may have been replaced, so the full set is redrawn rather than a
               // range.
               adapter.notifyDataSetChanged();
           }
           @Override public void onFailure(int code, String msg, boolean showToast) {
               springView.onFinishFreshAndLoad();
               // A failure keeps whatever rows were already loaded. The empty view appears only
               // when nothing has been loaded.
               if (items != null && items.size() == 0) {
                   emptyView.setVisibility(View.VISIBLE);
               }
           }
           @Override public void onCancelled() {
               springView.onFinishFreshAndLoad();
           }
       };
         ServiceFactory.execute(call,subscriber);
         listCallback=subscriber;
         // Also registered with the base activity's eventSubscriptions collection.
         eventSubscriptions.add(subscriber);
    }

    public class OrderUserAdapter extends RecyclerView.Adapter {

        public final OrderUserListActivity activity = OrderUserListActivity.this;

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout._item_order_user_list, null);
            return new OrderUserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OrderUserViewHolder orderHolder = (OrderUserViewHolder) holder;
            OrderUsersListItemResp data= items.get(position);
            // A new click listener is built on every bind, carrying this holder and the row's
            // data.
            orderHolder.rootView.setOnClickListener(new OrderUserPayClickListener(orderHolder,data));
            orderHolder.goodsNameText.setText(data.getGoodsName()+"");
            orderHolder.ownerText.setText(data.getBuildingName()+ data.getRoomName()+" "+ data.getRealName());
            String temp="";
            try{
                // Times are millisecond strings. If the end time is at or after now, the access
                // text shows the formatted range. A missing time or an expired end time shows the
                // orange unpaid notice. For example, an end time one hour before the current time
                // selects the notice.
                if(data.getPaidStartTime()!=null&&data.getPaidEndTime()!=null){
                    if(Long.parseLong(data.getPaidEndTime())>=System.currentTimeMillis()){
                        temp="门禁使用有效期："+PushUtils.formatDateDot(Long.parseLong(data.getPaidStartTime()))+
                                "~"+PushUtils.formatDateDot(Long.parseLong(data.getPaidEndTime()));
                    }else{
                        temp="门禁使用有效期："+"<font color=\"#FDA600\">未缴费，缴费后重新生效</font>";
                    }
                }else{
                    temp="门禁使用有效期："+"<font color=\"#FDA600\">未缴费，缴费后重新生效</font>";
                }
            }catch (Exception e){
                temp="";
            }

            Spanned time;
            // API 24 and above need the flagged fromHtml overload. Older releases only have the
            // one-argument form. Both render the font colour tag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                time = Html.fromHtml(temp,Html.FROM_HTML_MODE_LEGACY);
            } else {
                time =Html.fromHtml(temp)  ;
            }

            orderHolder.accessText.setText(time);
            try{
                // Any parse or format failure in the lease times blanks this line instead of
                // crashing the bind.
                orderHolder.validPeriodText.setText("租赁合同有效期："+PushUtils.formatDateDot(Long.parseLong(data.getValidStartTime())) +
                        "~"+PushUtils.formatDateDot(Long.parseLong(data.getValidEndTime())));
            }catch (Exception e){
                orderHolder.validPeriodText.setText("");
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it follows the row's place in the list, not its data.
            return position;
        }

        /**
         * Looks up the row's text views once, when the holder is created, so binds do not search
         * the layout again.
         */
        public class OrderUserViewHolder extends RecyclerView.ViewHolder {
            public final OrderUserAdapter adapter = OrderUserAdapter.this;
            public View rootView;
            public TextView goodsNameText;
            public TextView ownerText,accessText,validPeriodText;

            public OrderUserViewHolder(View itemView) {
                super(itemView);
                rootView=itemView;
                goodsNameText=itemView.findViewById(R.id.title);
                ownerText=itemView.findViewById(R.id.location);
                validPeriodText=itemView.findViewById(R.id.time);
                accessText = itemView.findViewById(R.id.access);
            }
        }

    }


}
