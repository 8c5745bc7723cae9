/*
 * Shows a paged, filterable list of residents for one building and lets the user start a new
 * binding. onCreate reads the building id, name and lease type from the launching Intent, wires
 * the views and fills the room and status filter option lists. onResume then calls
 * loadPersons(true), which builds a request from keyword, roomName and bindStatusFilter and fills
 * the shared persons list that PersonAdapter renders. Picking an option in the popup built by
 * showPopup updates that filter state and reloads from page 1. Every network subscriber is kept in
 * a field and added to eventSubscriptions.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.PhoneMasker;
import app.ui.callback.ArrearsCallback;
import app.ui.callback.PersonDeleteClickListener;
import app.ui.callback.PersonDetailClickListener;
import app.ui.callback.PersonEditClickListener;
import app.ui.callback.PersonItemClickListener;
import app.ui.callback.PersonListCallback;
import app.ui.callback.PersonListPickerListener;
import app.ui.callback.PersonListRefreshListener;
import app.ui.callback.PersonSearchListener;
import app.ui.callback.RoomListCallback;
import app.push.util.PushUtils;
import rx.Observable;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.bean.resp.PersonListResp;
import com.lorlemex.rentalhouse.bean.resp.RoomsItemResp;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonListActivity extends BaseActivity {

    public View backButton;
    public View addButton;
    public SpringView springView;
    public MTSearchEditView searchView;
    public View emptyView;
    public LinearLayout roomFilterLayout;
    public LinearLayout statusFilterLayout;
    public TextView roomFilterText;
    public TextView statusFilterText;
    public PopupWindow popupWindow;

    public RecyclerView recyclerView;

    public PersonAdapter personAdapter;
    /**
     * Backing list for PersonAdapter. loadPersons clears it on a page-1 load, appends each
     * response's items, then notifies the adapter.
     */
    public ArrayList<PersonListItemResp> persons = new ArrayList<>();

    public String buildingId;
    public String buildingName;

    /**
     * Filter state read by loadPersons. An empty keyword or roomName, or a bindStatusFilter of 0,
     * means that parameter is left out of the request.
     */
    public String keyword = "";
    public String roomName = "";
    public int bindStatusFilter = 0;
    /**
     * Option lists for the two filter popups. Index 0 of each is the 默认 entry, which clears that
     * filter when picked.
     */
    public ArrayList<String> roomNames = new ArrayList<>();
    public ArrayList<String> statusNames = new ArrayList<>();

    /**
     * Read from the Intent extra "leaseType", 0 if absent. The value 1 changes what the add button
     * does and blanks the gender column.
     */
    public int leaseType;

    public LoadingSubscriber<PersonListItemResp> bindCallback;
    public LoadingSubscriber<PersonListItemResp> personCallback;
    public LoadingSubscriber<Object> genericCallback;
    public LoadingSubscriber loadCallback;
    public LoadingSubscriber<Object> deleteCallback;
    public LoadingSubscriber<PersonListItemResp> applyCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personlist);

        //开始组装页面
        buildingId = getIntent().getStringExtra("buildId");
        buildingName = getIntent().getStringExtra("buildName");
        leaseType = getIntent().getIntExtra("leaseType", 0);
        backButton = findViewById(R.id.common_title_back);
        findViewById(R.id.common_title_center_text);
        findViewById(R.id.right_img);
        addButton = findViewById(R.id.add);
        findViewById(R.id.mask_view);
        emptyView = findViewById(R.id.empty_view);
        searchView = findViewById(R.id.sv_contract_list_search);
        roomFilterLayout = findViewById(R.id.room_filter_layout);
        roomFilterText = findViewById(R.id.room_filter_text);
        statusFilterLayout = findViewById(R.id.status_filter_layout);
        statusFilterText = findViewById(R.id.status_filter_text);
        //下拉刷新与上拉加载控件初始化
        springView = findViewById(R.id.sv_contract_list_spring);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        //设置为跟随样式
        springView.setType(SpringView.Type.FOLLOW);
        //设置刷新回调
        springView.setListener(new PersonListRefreshListener(this));
        //设置布局
        recyclerView = findViewById(R.id.rv_contract_list_recyclerview);
        // A one-column vertical staggered grid, so rows stack like a plain list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        //设置默认动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        personAdapter = new PersonAdapter();
        recyclerView.setAdapter(personAdapter);
        //初始化显示
        searchView.setEditTextHints("请输入住户姓名/房间号");
        //设置监听
        searchView.setEventListener(new PersonSearchListener(this));
        backButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        roomFilterLayout.setOnClickListener(clickListener);
        statusFilterLayout.setOnClickListener(clickListener);
        //筛选数据初始化
        roomNames = new ArrayList<>();
        statusNames = new ArrayList<>();
        roomNames.clear();
        roomNames.add("默认");
        // The rooms request starts at once, and its subscriber is kept in roomsCallback and
        // eventSubscriptions. At this point roomNames holds only 默认.
        Observable<String> roomsCall = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getRoomsByBuilding(buildingId);
        RoomListCallback callback = new RoomListCallback(this, this, true);
        ServiceFactory.execute(roomsCall, callback);
        roomsCallback = callback;
        eventSubscriptions.add(callback);
        // Order matters here. Each label's index becomes bindStatusFilter, so positions 1 to 6
        // line up with the bindStatus codes 1 to 6 that PersonAdapter renders. For example,
        // picking 待审核 (index 2) sends bindStatus=2.
        statusNames.add("默认");
        statusNames.add("未提交");
        statusNames.add("待审核");
        statusNames.add("审核通过");
        statusNames.add("审核未通过");
        statusNames.add("失败");
        statusNames.add("已过期");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume. This also covers the first display after onCreate, so
        // coming back from another screen shows fresh data.
        loadPersons(true);
    }

    public LoadingSubscriber<ArrayList<RoomsItemResp>> roomsCallback;

    /**
     * Debounced handler shared by the back, add and both filter views. It tells them apart by
     * comparing the clicked view's identity against the stored fields.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                PersonListActivity.this.finish();
            } else if (v == addButton) {
                // Daily-rent buildings (leaseType 1) first request getDailyRentLimit and hand the
                // outcome to ArrearsCallback. Other lease types go straight to requestBindList.
                if (leaseType == 1) {
                    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getDailyRentLimit(buildingId);
                    ServiceFactory.execute(call, new ArrearsCallback(PersonListActivity.this, PersonListActivity.this, true));
                } else {
                    requestBindList(PersonListActivity.this);
                }
            } else if (v == roomFilterLayout) {
                showPopup(PersonListActivity.this, roomFilterLayout, roomNames, new OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String value) {
                        roomFilterText.setText(value);
                        // The 默认 entry maps to an empty roomName, so loadPersons omits the
                        // roomName parameter.
                        if (value.equals("默认")) {
                            roomName = "";
                        } else {
                            roomName = value;
                        }
                        loadPersons(true);
                    }
                });
            } else if (v == statusFilterLayout) {
                showPopup(PersonListActivity.this, statusFilterLayout, statusNames, new OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String value) {
                        statusFilterText.setText(value);
                        // Linear search for the picked label's position. 默认 gives 0, which
                        // loadPersons treats as no status filter. If no label matches,
                        // bindStatusFilter keeps its previous value.
                        for (int i = 0; i < statusNames.size(); i++) {
                            if (value.equals(statusNames.get(i))) {
                                bindStatusFilter = i;
                                break;
                            }
                        }
                        loadPersons(true);
                    }
                });
            }
        }
    };

    /**
     * Receives the value picked in a filter popup. The two anonymous implementations in
     * clickListener update their filter and reload.
     */
    public interface OnOptionSelectedListener {
        void onSelected(String option);
    }


    public final void loadPersons(final boolean loadMore) {
        // A true argument always asks for page 1. Otherwise the page number is derived from the
        // count already held, with a page size of 10. For example, 20 items gives 20/10+1 = 3, and
        // 25 items gives 25/10+2 = 4.
        int pageIndex = loadMore ? 1 : ((persons.size() % 10 == 0) ? persons.size() / 10 + 1 : persons.size() / 10 + 2);
        // Optional query parameters. Only filters that differ from their default are added.
        HashMap<String, String> requestMap = new HashMap<>();
        if (!keyword.equals("")) {
            requestMap.put("keyword", keyword);
        }
        if (!roomName.equals("")) {
            requestMap.put("roomName", roomName);
        }
        if (bindStatusFilter > 0) {
            requestMap.put("bindStatus", bindStatusFilter + "");
        }
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getApplies(buildingId, pageIndex, 10, requestMap);
        // Every outcome (success, failure and cancel) calls springView.onFinishFreshAndLoad(), so the spring view is
        // handled the same way whatever the result.
        LoadingSubscriber callback = new LoadingSubscriber<PersonListResp>(this, true) {
            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onSuccess(PersonListResp resp) {
                springView.onFinishFreshAndLoad();
                // A page-1 load replaces the list. Any other page appends to it.
                if (loadMore) {
                    persons.clear();
                }
                // A null response or an empty page leaves persons unchanged, so the empty view
                // then reflects only what was already held.
                if (resp != null && resp.getList().size() > 0) {
                    persons.addAll(resp.getList());
                }
                if (persons.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                personAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, boolean requestNetWork) {
                springView.onFinishFreshAndLoad();
            }
        };
        ServiceFactory.execute(call, callback);
        // Replaces the previous loadCallback reference and is also added to eventSubscriptions.
        loadCallback = callback;
        eventSubscriptions.add(callback);
    }

    /**
     * Builds a drop-down PopupWindow under anchorView that lists the options. A row click reaches
     * selectedListener through PersonListPickerListener. The window is stored in
     * activity.popupWindow, replacing any earlier one.
     */
    public static void showPopup(final PersonListActivity activity, View anchorView, ArrayList<String> options, final OnOptionSelectedListener selectedListener) {
        View layout = activity.getLayoutInflater().inflate(R.layout.popupwindow_option, null);
        RecyclerView contentRecyclerView = layout.findViewById(R.id.content);
        //设置布局显示
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecyclerView.setLayoutManager(layoutManager);
        //设置适配器
        contentRecyclerView.setAdapter(new OptionAdapter(activity, options, new PersonListPickerListener(activity,selectedListener)));
        //建立布局
        if (options.size() < 15) {
            activity.popupWindow = new PopupWindow(layout, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            activity.popupWindow = new PopupWindow(layout, anchorView.getWidth(), anchorView.getWidth() * 2);
        }
        // Not outside-touchable but focusable, so the popup takes input focus while it is showing.
        activity.popupWindow.setOutsideTouchable(false);
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Adapter for the popup's option strings. It holds the caller's list by reference.
     */
    public static class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<String> options;
        public LayoutInflater inflater;
        public OnOptionSelectedListener onSelect;

        public OptionAdapter(Context context, ArrayList<String> options, OnOptionSelectedListener onSelect) {
            this.options = options;
            this.onSelect = onSelect;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OptionViewHolder viewHolder = (OptionViewHolder) holder;
            final String option = options.get(position);
            // The check icon is hidden on every bind, so no option is ever shown as selected.
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
            viewHolder.optionText.setText(option);
            //绑定监听
            viewHolder.itemView.setOnClickListener(new PersonItemClickListener(this,option));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_popup_option, parent, false);
            OptionViewHolder holder = new OptionViewHolder(view);
            return holder;
        }

        public class OptionViewHolder extends RecyclerView.ViewHolder {
            public TextView checkIcon;
            public TextView optionText;

            public OptionViewHolder(View itemView) {
                super(itemView);
                checkIcon = itemView.findViewById(R.id.check_icon);
                optionText = itemView.findViewById(R.id.content);
            }
        }
    }

    /**
     * Requests getUserDetail and hands the result to PersonListCallback. The subscriber is kept in
     * bindCallback and eventSubscriptions.
     */
    public static void requestBindList(PersonListActivity activity) {
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserDetail();
        PersonListCallback callback = new PersonListCallback(activity, activity, true);
        ServiceFactory.execute(call, callback);
        activity.bindCallback = callback;
        activity.eventSubscriptions.add(callback);
    }

    /**
     * Starts the add flow for a new entry, and a bindType of -99 does nothing. The item is
     * prefilled with this building, bindStatus 0 and the current user id from PushUtils.
     */
    public static void openBindPage(PersonListActivity activity, int bindType) {
        if (bindType != -99) {
            PersonListItemResp item = new PersonListItemResp();
            item.setBuildingId(activity.buildingId);
            item.setBuildingName(activity.buildingName);
            item.setBindType(bindType);
            item.setBindStatus(0);
            item.setCreatorId(PushUtils.getUserId(activity));
            // bindType 6 opens AddDalyRentalActivity with male -1 and applyId "0". Every other
            // type opens SelectEditModeActivity and passes on the screen's leaseType.
            if (6 == bindType) {
                item.setMale(-1);
                Intent intent = new Intent(activity, AddDalyRentalActivity.class);
                intent.putExtra("info", item);
                intent.putExtra("applyId", "0");
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, SelectEditModeActivity.class);
                intent.putExtra("info", item);
                intent.putExtra("leaseType", activity.leaseType);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Renders one row per entry in persons. It is an inner class because it reads the activity's
     * persons and leaseType directly.
     */
    public class PersonAdapter extends RecyclerView.Adapter {
        public PersonListActivity activity = PersonListActivity.this;
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the row root's layout attributes are not resolved
            // against the RecyclerView.
            View view = View.inflate(parent.getContext(), R.layout.item_personlist, null);
            PersonViewHolder holder = new PersonViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            PersonViewHolder viewHolder = (PersonViewHolder) holder;
            final PersonListItemResp resp = persons.get(i);
            // The root, edit and delete views each get their own listener, holding the view holder
            // and this row's item.
            viewHolder.rootView.setOnClickListener(new PersonDetailClickListener(viewHolder,resp));
            viewHolder.editView.setOnClickListener(new PersonEditClickListener(viewHolder,resp));
            viewHolder.deleteView.setOnClickListener(new PersonDeleteClickListener(viewHolder,resp));
            // Room and name are written when non-empty, and cleared otherwise.
            if (!TextUtils.isEmpty(resp.getRoomName())) {
                viewHolder.roomText.setText(new StringBuilder("").append(resp.getRoomName()).toString());
            } else {
                viewHolder.roomText.setText("");
            }
            if (!TextUtils.isEmpty(resp.getName())) {
                viewHolder.nameText.setText(new StringBuilder("").append(resp.getName()).toString());
            } else {
                viewHolder.nameText.setText("");
            }
            // The phone number goes through PhoneMasker.mask before display. The bind type shows
            // getBindTypeStr as it is.
            viewHolder.phoneText.setText(new StringBuilder("").append(PhoneMasker.mask(resp.getCellphone())).toString());
            viewHolder.bindTypeText.setText(new StringBuilder("").append(resp.getBindTypeStr()).toString());

            // Gender is blank for daily rent (leaseType 1). Otherwise 1 shows 男 and 0 shows 女.
            // Null or any other value shows blank, such as the male -1 set in openBindPage.
            if (leaseType == 1) {
                viewHolder.genderText.setText("");
            } else {
                if (resp.getMale() != null) {
                    if (resp.getMale() == 1) {
                        viewHolder.genderText.setText("男");
                    } else if (resp.getMale() == 0) {
                        viewHolder.genderText.setText("女");
                    } else {
                        viewHolder.genderText.setText("");
                    }
                } else {
                    viewHolder.genderText.setText("");
                }
            }

            // Codes 1 to 6 match the positions in statusNames. Codes 1 and 2 show gray, 3 green,
            // and 4 to 6 red. Any other code clears the text.
            if (resp.getBindStatus() == 1) {
                viewHolder.statusText.setText("未提交");
                viewHolder.statusText.setTextColor(Color.parseColor("#434343"));
            } else if (resp.getBindStatus() == 2) {
                viewHolder.statusText.setText("待审核");
                viewHolder.statusText.setTextColor(Color.parseColor("#434343"));
            } else if (resp.getBindStatus() == 3) {
                viewHolder.statusText.setText("通过");
                viewHolder.statusText.setTextColor(Color.parseColor("#40e6a6"));
            } else if (resp.getBindStatus() == 4) {
                viewHolder.statusText.setText("未通过");
                viewHolder.statusText.setTextColor(Color.parseColor("#ff3c4b"));
            } else if (resp.getBindStatus() == 5) {
                viewHolder.statusText.setText("失败");
                viewHolder.statusText.setTextColor(Color.parseColor("#ff3c4b"));
            } else if (resp.getBindStatus() == 6) {
                viewHolder.statusText.setText("已过期");
                viewHolder.statusText.setTextColor(Color.parseColor("#ff3c4b"));
            } else {
                viewHolder.statusText.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return persons.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change whenever rows move.
            return position;
        }

        public class PersonViewHolder extends RecyclerView.ViewHolder {
            public PersonAdapter adapter = PersonAdapter.this;
            public View rootView;
            public TextView roomText;
            public TextView nameText;
            public TextView phoneText;
            public TextView bindTypeText;
            public TextView genderText;
            public TextView statusText;
            public View editView;
            public View deleteView;

            public PersonViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                roomText = itemView.findViewById(R.id.room_text);
                nameText = itemView.findViewById(R.id.person_text);
                phoneText = itemView.findViewById(R.id.phone_text);
                bindTypeText = itemView.findViewById(R.id.bind_type_text);
                genderText = itemView.findViewById(R.id.gender_text);
                statusText = itemView.findViewById(R.id.status_text);
                editView = itemView.findViewById(R.id.edit_icon);
                deleteView = itemView.findViewById(R.id.delete_icon);
            }
        }
    }

}
