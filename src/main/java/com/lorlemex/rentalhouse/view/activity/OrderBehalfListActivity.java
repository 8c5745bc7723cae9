/*
 * Lists residents whose fees can be paid on their behalf. The user can filter the list by search
 * text and by building, tick rows, and send the ticked user/building pairs to
 * MorePeoplePayOrderActivity. onCreate binds the views, then loadBuildings fills signs with one
 * entry per building and loadUsers fills orders. Each selection is kept as the check flag on its
 * OrderBehalfListResp, which the select-all/none tabs set and the pay button reads. Every
 * loadUsers call takes the shared fields searchKeyword, pageNo and signId, so a search and a
 * building pick combine.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.push.util.PushUtils;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

import app.ui.feedback.DebouncedClickListener;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.callback.OrderBehalfCheckClickListener;
import app.ui.callback.OrderItemClickListener;
import app.ui.callback.OrderListCallback;
import app.ui.callback.OrderRefreshListener;
import app.ui.callback.OrderSelectClickListener;
import app.ui.callback.OrderSelectForwarder;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.ApplyInstallSignatureReq;
import com.lorlemex.rentalhouse.bean.req.GoodsBatchInfoReq;
import com.lorlemex.rentalhouse.bean.req.GoodsBatchListRep;
import com.lorlemex.rentalhouse.bean.resp.BuildListItemResp;
import com.lorlemex.rentalhouse.bean.resp.BuildListResp;
import com.lorlemex.rentalhouse.bean.resp.OrderBehalfListResp;
import com.lorlemex.rentalhouse.bean.resp.OrderUsersListItemResp;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class OrderBehalfListActivity extends BaseActivity {

    public LoadingSubscriber buildsCallback;
    /**
     * Adapter over the fixed string array order_buildings, shown in buildingPopup. It is created
     * at the end of onCreate, and the popup that uses it is only built on a later tap.
     */
    public ArrayAdapter<String> buildingAdapter;
    public TextView signView,buildingView ,payButton;
    /**
     * buildingPopup is built once and reused. signPopup is rebuilt on every tap of signView.
     */
    public PopupWindow buildingPopup, signPopup;
    public View backView, selectAllView, selectNoneView, selectAllTab, selectNoneTab;
    public MTSearchEditView searchView;
    public SpringView springView;
    public RecyclerView recyclerView;
    public LoadingSubscriber usersCallback;
    public ArrayList<OrderUsersListItemResp> userItems = new ArrayList<>();
    public LoadingSubscriber ordersCallback;
    public OrderAdapter orderAdapter;
    /**
     * One listener serves all the clickable views. It tells them apart by comparing identity with
     * the stored view fields.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v){
            if(v == backView){
                finish();
            }else if(v == buildingView){

                // The popup is built only on the first tap. Its width is copied from buildingView
                // at that moment and is not updated afterwards.
                if (buildingPopup == null){
                    buildingPopup = new PopupWindow(OrderBehalfListActivity.this);
                    View contentView = LayoutInflater.from(OrderBehalfListActivity.this).inflate(R.layout.basic_dropdown_list, null, false);
                    ListView lv = contentView.findViewById(R.id.list);
                    lv.setAdapter(buildingAdapter);
                    buildingPopup.setContentView(contentView);
                    buildingPopup.setFocusable(true);
                    buildingPopup.setTouchable(true);
                    buildingPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bottom_border_fff, null));
                    buildingPopup.setOutsideTouchable(true);
                    buildingPopup.setWidth(buildingView.getWidth());
                    lv.setOnItemClickListener(new OrderItemClickListener(OrderBehalfListActivity.this));
                }
                // The show call is skipped while the popup is already visible, so repeated taps do
                // not stack it.
                if (!buildingPopup.isShowing()) {
                    buildingPopup.showAsDropDown(buildingView);
                }
            }else if (v == signView){
                // signs is filled by loadBuildings. A tap before that request succeeds shows a
                // popup with no rows.
                List<ApplyInstallSignatureReq> datas = signs;
                // The chosen name is matched against signImageUrl, which loadBuildings fills with
                // the building name. The match's id becomes signId and users are reloaded. If
                // several entries carry the same name, each one starts its own loadUsers.
                OnSignSelectListener listener = new OnSignSelectListener() {
                    @Override
                    public void onSelect(String building) {
                        signView.setText(building);
                        for (ApplyInstallSignatureReq req : signs) {
                            if (req.getSignImageUrl().equals(building)){
                                signId =  req.getId();
                                loadUsers(searchKeyword, pageNo,signId);
                            }
                        }
                    }
                };
                View view = getLayoutInflater().inflate(R.layout.popup_order_building,null);
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.content);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderBehalfListActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);

                // The selection listener reaches the adapter wrapped in OrderSelectForwarder
                // together with the activity.
                recyclerView.setAdapter(new SignatureAdapter(OrderBehalfListActivity.this, datas, new OrderSelectForwarder(OrderBehalfListActivity.this,listener)));

                // Below 15 buildings the popup wraps its content. From 15 up its height is fixed
                // at twice signView's width, for example 300 px wide gives 600 px tall.
                if (datas.size()<15){
                    signPopup = new PopupWindow(view,signView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                else{
                    signPopup = new PopupWindow(view,signView.getWidth(), signView.getWidth()*2);
                }
                // The popup is focusable but ignores outside touches.
                signPopup.setOutsideTouchable(false);
                signPopup.setFocusable(true);
                signPopup.showAsDropDown(signView);
            }
            else if(v == selectAllView){
                selectAllTab.setSelected(true);
                selectNoneTab.setSelected(false);
                // Ticks every loaded row, then refreshes the adapter so all rows show as selected.
                if (orders!=null && orders.size()>0){
                    for (int i = 0; i < orders.size(); i++) {
                        orders.get(i).setCheck(true);
                    }
                    selectedIndex = orders.size();
                    if (orderAdapter!=null){
                        orderAdapter.notifyDataSetChanged();
                    }
                }
                // Also resets the building label, drops buildList and re-registers the search
                // listener.
                initSearchView();
            }else if(v == selectNoneView){
                // Clears the tick on every loaded row before the tabs switch over.
                if (orders!=null && orders.size()>0){
                    for (int i = 0; i < orders.size(); i++) {
                        orders.get(i).setCheck(false);
                    }
                    selectedIndex = 0;
                    if (orderAdapter!=null){
                        orderAdapter.notifyDataSetChanged();
                    }
                }

                selectAllTab.setSelected(false);
                selectNoneTab.setSelected(true);

                initSearchView();
            }else if(v == payButton){
                // Nothing happens when no rows are loaded.
                if (orders!=null && orders.size()>0){
                    if (payRequests!=null && payRequests.size()>0){
                        // payRequests is rebuilt from scratch on every tap, so earlier taps leave
                        // nothing behind.
                        payRequests.clear();
                    }
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).getCheck()){
                            // One request per ticked row, holding that row's userId and
                            // buildingId.
                            GoodsBatchInfoReq goodsBatchInfoReq = new GoodsBatchInfoReq(orders.get(i).getUserId(),orders.get(i).getBuildingId());
                            payRequests.add(goodsBatchInfoReq);
                        }
                    }
                    if (payRequests!=null && payRequests.size()>0){

                        GoodsBatchListRep goodsBatchListRep = new GoodsBatchListRep();
                        // The batch is sent with lease type 0.
                        goodsBatchListRep.setLeaseType(0);
                        goodsBatchListRep.setGoodsPayQueryList(payRequests);
                        Intent intent = new Intent(OrderBehalfListActivity.this, MorePeoplePayOrderActivity.class);
                        // An object passed through putExtra must be Serializable or Parcelable.
                        intent.putExtra("GoodsBatchListRep",goodsBatchListRep);
                        startActivity(intent);
                    }else {
                        // Shown when rows exist but none is ticked.
                        Toast.makeText(OrderBehalfListActivity.this,"请选择缴费用户",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    };

    /**
     * Static page loader that works on the activity it is given. The page number follows the same
     * rule as the message list, based on userItems: with 30 held, 30 % 10 == 0 gives page 4. The
     * response is handled by OrderListCallback, which receives the activity twice along with
     * isRefresh.
     */
    public static void loadOrders(OrderBehalfListActivity activity, final boolean isRefresh) {

        //当前页数
        int pageNo;
        if(isRefresh){
            pageNo = 1;
        }else{
            if(activity.userItems.size() % 10 == 0)
                pageNo = activity.userItems.size() / 10 + 1;
            else
                pageNo = activity.userItems.size() / 10 + 2;
        }
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE
                .createService(ApiService.class)
                .getUserOrderDetails(activity.searchKeyword, pageNo, 10);

        activity.ordersCallback = new OrderListCallback(activity, activity, true, isRefresh);

        ServiceFactory.execute(call, activity.ordersCallback);
        activity.eventSubscriptions.add(activity.ordersCallback);

        return;

    }


    /**
     * Backing list for OrderAdapter. Every successful loadUsers replaces its contents, and the
     * check flags live on its elements.
     */
    public ArrayList<OrderBehalfListResp> orders = new ArrayList<>();
    public BuildListResp buildList;
    /**
     * List reused across pay taps. It is cleared and refilled on each one.
     */
    public List<GoodsBatchInfoReq> payRequests = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_behalf_list);


        backView = findViewById(R.id.back);

        TextView titleView = findViewById(R.id.title);
        findViewById(R.id.more_ll);
        findViewById(R.id.more);
        findViewById(R.id.close);

        buildingView = findViewById(R.id.library_building_txt);
        signView = findViewById(R.id.library_Sign_txt);

        selectAllView = findViewById(R.id.select_all_tv);
        selectAllTab = findViewById(R.id.select_all_tab);
        selectNoneView = findViewById(R.id.select_none_tv);
        selectNoneTab = findViewById(R.id.select_none_tab);
        payButton = findViewById(R.id.pay_button);
        selectAllTab.setSelected(false);
        selectNoneTab.setSelected(false);

        searchView = findViewById(R.id.search_view);



        springView = findViewById(R.id.spring_view);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setType(SpringView.Type.FOLLOW);
        // The footer is disabled, so only the header takes part in refreshing.
        springView.setEnableFooter(false);
        springView.setListener(new OrderRefreshListener(this));
        recyclerView = findViewById(R.id.recycler_view);

        //LayoutManager
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        orderAdapter = new OrderAdapter();
        recyclerView.setAdapter(orderAdapter);

        // Must run after buildingView and searchView are found, because it writes to both.
        initSearchView();

        //注册点击事件
        backView.setOnClickListener(clickListener);
        selectAllView.setOnClickListener(clickListener);
        selectNoneView.setOnClickListener(clickListener);
        buildingView.setOnClickListener(clickListener);
        signView.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);

        // The buildings and users requests start together, and their callbacks can arrive in
        // either order.
        loadBuildings();

        // The first user load uses an empty search, the initial pageNo of 0 and an empty signId.
        loadUsers("",pageNo,signId);

        buildingAdapter = new ArrayAdapter<>(OrderBehalfListActivity.this,R.layout.popup_order_item, getResources().getStringArray(R.array.order_buildings));

    }



    /**
     * Last submitted search text. It is reused when a building is picked.
     */
    public String searchKeyword="";
    public int selectedIndex = 0;
    /**
     * Id of the building picked in the sign popup. An empty value means none has been picked yet.
     */
    public String signId = "";
    /**
     * Passed as the page argument to every loadUsers call.
     */
    public int pageNo = 0;
    public static final int INITIAL_FLAG = 0;
    public List<ApplyInstallSignatureReq> signs = new ArrayList<>();
    /**
     * Fetches the resident list with page size 20. On success orders is fully replaced, so ticks
     * made before the reload are lost, because the list now holds the new response objects. The
     * response is cast to a list of OrderBehalfListResp. A failure shows a toast and leaves orders
     * unchanged.
     */
    public final void loadUsers(String searchParam, int pageNo, String signId) {
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE
                .createService(ApiService.class)
                .getUserOrderDetailsNoPage(searchParam,signId,20, pageNo);
        usersCallback = new LoadingSubscriber<List<OrderBehalfListResp>>(this, true) {
            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, boolean isNetError) {


                springView.onFinishFreshAndLoad();
                Toast.makeText(OrderBehalfListActivity.this,"获取用户列表失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<OrderBehalfListResp> result) {

                springView.onFinishFreshAndLoad();

                // The list is cleared before adding, so a null or empty result empties the list.
                orders.clear();
                selectedIndex = 0;
                if (result!=null && result.size()>0){
                    orders.addAll(result);
                }
                orderAdapter.notifyDataSetChanged();
            }
        };

        ServiceFactory.execute(call, usersCallback);

        eventSubscriptions.add(usersCallback);
        return;
    }

    /**
     * Loads the user's estates with an empty filter. Each BuildListItemResp becomes an
     * ApplyInstallSignatureReq, with the building id as id and the building name as signImageUrl.
     * signs is cleared before it is refilled, so a second successful call (pull-down) lists each
     * building once.
     */
    public final void loadBuildings() {
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE
                .createService(ApiService.class)
                .getUserEstates("");
        buildsCallback = new LoadingSubscriber<BuildListResp>(this, true) {
            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, boolean isNetError) {

                springView.onFinishFreshAndLoad();
                Toast.makeText(OrderBehalfListActivity.this,"获取房产列表失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BuildListResp result) {
                springView.onFinishFreshAndLoad();
                 buildList = result;
                 signs.clear();
                 if (buildList!=null){
                     for (int i = 0; i < buildList.getBuildingInfos().size(); i++) {
                         ApplyInstallSignatureReq signatureReq = new ApplyInstallSignatureReq();
                         signatureReq.setId(((BuildListItemResp) buildList.getBuildingInfos().get(i)).getBuildingId());
                         signatureReq.setSignImageUrl(((BuildListItemResp) buildList.getBuildingInfos().get(i)).getBuildingNames());
                         signs.add(signatureReq);
                     }
                 }
            }
        };

        ServiceFactory.execute(call, buildsCallback);

        eventSubscriptions.add(buildsCallback);
        return;
    }

    /**
     * Clears the building label, drops buildList, sets the hint and installs the search listener.
     * It runs at startup and after each select-all/none tap. signId is left alone, so later loads
     * still filter by the last picked building.
     */
    public final void initSearchView() {
        buildingView.setText("");
        buildList = null;
        searchView.setHintText("请输入住户姓名");
        searchView.setEventListener(new MTSearchEditView.SearchEventListener() {
            @Override
            public void onSearch(String key) {
                // The key is saved so a later building pick reloads with the same search text.
                searchKeyword = key;
                loadUsers(searchKeyword,pageNo,signId);
            }

            @Override
            public void onClear() {
                // Clearing the search reloads all residents but keeps the building filter.
                searchKeyword = "";
                loadUsers("",pageNo,signId);
            }
        });

    }

    public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

        public final OrderBehalfListActivity activity = OrderBehalfListActivity.this;

        public OrderAdapter(){}

        @Override
        public int getItemViewType(int position){
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position){
            // The position doubles as the item id.
            return position;
        }

        @Override
        public int getItemCount(){

            return orders.size();
        }

        @Override
        public OrderBehalfListActivity.OrderAdapter.OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            // Inflated with a null parent, so the row's root layout params are not applied against
            // the RecyclerView.
            View root = View.inflate(parent.getContext(), R.layout.list_item_order_behalf, null);
            return new OrderBehalfListActivity.OrderAdapter.OrderViewHolder(root);
        }

        @Override
        public void onBindViewHolder(OrderBehalfListActivity.OrderAdapter.OrderViewHolder holder, int position){
            OrderBehalfListActivity.OrderAdapter.OrderViewHolder viewHolder = holder;
            OrderBehalfListResp item = orders.get(position);

            // The check listener is rebuilt on every bind, so a recycled row always acts on its
            // current item.
            viewHolder.checkView.setOnClickListener(new OrderBehalfCheckClickListener(viewHolder, item));

            viewHolder.nameView.setText(item.getRealName());
            viewHolder.buildingView.setText(item.getBuildingName()+item.getRoomName());
            viewHolder.checkView.setVisibility(View.VISIBLE);
            // The row's selected state mirrors the item's check flag.
            if (item.getCheck()){
                viewHolder.itemView.setSelected(true);
            }else {
                viewHolder.itemView.setSelected(false);
            }
            String status = "";
            try{
                // With both paid times present, the text is a range of the two values parsed as
                // long and passed through PushUtils.formatDateDot. Otherwise it is an HTML note in orange. A parse
                // failure leaves status as an empty string.
                if (item.getPaidStartTime()!=null && item.getPaidEndTime()!=null){
                    status = "门禁使用有效期："+ PushUtils.formatDateDot(Long.parseLong(item.getPaidStartTime()))+"~"+PushUtils.formatDateDot(Long.parseLong(item.getPaidEndTime()));
                }else {
                    status = "门禁使用有效期：<font color=\"#FDA600\">未缴费，缴费后重新生效</font>";
                }
            }catch (Exception e){

            }

            // The fromHtml overload that takes flags exists only from API 24 (N), so older devices
            // use the single-argument form.
            viewHolder.statusView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?Html.fromHtml(status, Html.FROM_HTML_MODE_LEGACY) :  Html.fromHtml(status));
            try{

                // If either lease time is missing or not a number, the exception is caught and the
                // field is blanked.
                viewHolder.validityView.setText("租赁合同有效期："+PushUtils.formatDateDot(Long.parseLong(item.getValidStartTime()))+"~"+PushUtils.formatDateDot(Long.parseLong(item.getValidEndTime())));
            }catch (Exception e){
                viewHolder.validityView.setText("");
            }

        }


        public class OrderViewHolder extends RecyclerView.ViewHolder {
            public final OrderAdapter adapter = OrderAdapter.this;
            public TextView nameView,buildingView, validityView,statusView;
            public ImageView checkView;
            public OrderViewHolder(View itemView){
                super( itemView);

                LinearLayout root = itemView.findViewById(R.id.btn_user);
                this.nameView = itemView.findViewById(R.id.title);
                this.buildingView = itemView.findViewById(R.id.build_tv);
                this.validityView = itemView.findViewById(R.id.time);
                this.statusView = itemView.findViewById(R.id.step);
                this.checkView = itemView.findViewById(R.id.check);

            }
        }
    }
    /**
     * Receives the building name picked in the sign popup.
     */
    public interface OnSignSelectListener {
        void onSelect(String building);
    }
    /**
     * Static adapter that lists building names from the given signs list. Each row's click goes to
     * OrderSelectClickListener together with this adapter and the row's name.
     */
    public static class SignatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<ApplyInstallSignatureReq> signs;
        public LayoutInflater inflater;
        public OnSignSelectListener listener;

        public SignatureAdapter(Context context, List<ApplyInstallSignatureReq> signs, OnSignSelectListener listener) {
            this.signs = signs;
            this.listener = listener;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the XML layout params are applied.
            View view = inflater.inflate(R.layout.grid_sign_content, parent, false);
            SignatureViewHolder viewHolder = new SignatureViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SignatureViewHolder itemViewHolder = (SignatureViewHolder) holder;

            final String signName = signs.get(position).getSignImageUrl();
            // The divider is hidden on every row.
            itemViewHolder.divider.setVisibility(View.INVISIBLE);
            itemViewHolder.nameView.setText(signName);
            itemViewHolder.itemView.setOnClickListener(new OrderSelectClickListener(SignatureAdapter.this,signName));
        }

        @Override
        public int getItemCount() {
            return signs.size();
        }

        public class SignatureViewHolder extends RecyclerView.ViewHolder {
            public TextView divider, nameView;
            public SignatureViewHolder(View itemView) {
                super(itemView);

                this.divider = (TextView) itemView.findViewById(R.id.divider);
                this.nameView = (TextView) itemView.findViewById(R.id.content);
            }
        }

    }
}
