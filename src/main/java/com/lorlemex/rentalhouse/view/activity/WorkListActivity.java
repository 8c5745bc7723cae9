/*
 * Lists repair work orders for one building, with pull-to-refresh handled by the SpringView
 * listener. Building data comes first: loadBuildList fetches the buildings for the current user,
 * stores them in buildList, and on success reloads page one of work orders for selectedBuildId.
 * loadWorkList either replaces workItems (refresh) or appends to it. The inner adapter reads that
 * same list directly, so every change ends with notifyDataSetChanged. loadBuildList runs in
 * onCreate and again on every resume, and each request keeps its subscriber in a field and in
 * eventSubscriptions.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.util.ViewUtils;
import app.push.util.PushUtils;
import app.ui.callback.WorkCallPermissionListener;
import app.ui.callback.WorkItemClickListener;
import app.ui.callback.WorkListBuildPickListener;
import app.ui.callback.WorkListRefreshListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.bean.resp.RoomsItemResp;
import com.lorlemex.rentalhouse.bean.resp.WorkListItemResp;
import com.lorlemex.rentalhouse.bean.resp.WorkListResp;
import com.lorlemex.rentalhouse.R;

import rx.Observable;

import java.util.ArrayList;

public class WorkListActivity extends BaseActivity {
    /**
     * One debounced handler for all four clickable views, matched against the stored fields by
     * identity.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == addButton) {
                // TextUtils.isEmpty treats null and "" alike, so the add screen opens only after a
                // building id is set. The id and name travel as the "id" and "name" extras.
                if (TextUtils.isEmpty(selectedBuildId)) {
                    Toast.makeText(WorkListActivity.this, "请先选择楼宇", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(WorkListActivity.this, AddWorkActivity.class);
                intent.putExtra("id", selectedBuildId);
                intent.putExtra("name", selectedBuildName);
                startActivity(intent);
            } else if (v == buildSelector) {
                // With buildings loaded, their names are collected in buildList order, one per
                // entry, and passed to the picker as its only non-null list. With none loaded, the
                // click only starts another fetch and does not open the picker.
                if (buildList != null && buildList.size() > 0) {
                    ArrayList<String> buildNameList = new ArrayList<String>();
                    for (int i = 0; i < buildList.size(); i++) {
                        buildNameList.add(buildList.get(i).getBuildName());
                    }
                    WorkListBuildPickListener pickListener = new WorkListBuildPickListener(WorkListActivity.this);
                    PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
                    pickerOptions.context = WorkListActivity.this;
                    pickerOptions.optionsSelectListener = pickListener;
                    OptionsPickerView picker = new OptionsPickerView<>(pickerOptions);
                    picker.setPicker(buildNameList, null, null);
                    picker.show();
                } else {
                    loadBuildList();
                }
            } else if (v == callButton) {
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add("android.permission.CALL_PHONE");
                // CALL_PHONE is requested with code 2001, and the outcome goes to
                // WorkCallPermissionListener.
                requestPermissions(permissions, 2001, new WorkCallPermissionListener(WorkListActivity.this));
            }
        }
    };

    public View backButton, buildSelector, callButton;
    public TextView timeText;
    public TextView titleText;
    public TextView addButton;
    public RecyclerView recyclerView;
    public WorkListAdapter adapter;
    public SpringView springView;

    /**
     * Shared with the adapter, which reads positions and count straight from it. It starts empty,
     * so no rows show until the first work-order response.
     */
    public ArrayList<WorkListItemResp> workItems = new ArrayList<>();
    public ArrayList<RoomsItemResp> buildList;

    public LoadingSubscriber loadWorkListCallback;
    public LoadingSubscriber loadBuildListCallback;

    /**
     * Nothing in this class assigns these. While selectedBuildId is empty, the add button only
     * shows a toast and onResume skips its direct work-order reload.
     */
    public String selectedBuildId;
    public String selectedBuildName;

    public WorkListActivity() {
        // unused list allocation
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_list);
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.title);
        buildSelector = findViewById(R.id.build_selector);
        timeText = findViewById(R.id.work_time_text);
        findViewById(R.id.nav_center);
        findViewById(R.id.nav_right);
        findViewById(R.id.nav_left);
        addButton = findViewById(R.id.add);
        callButton = findViewById(R.id.call_button);

        springView = findViewById(R.id.spring_view);
        DefaultHeader header = new DefaultHeader(this);
        springView.setHeader(header);
        DefaultFooter footer = new DefaultFooter(this);
        springView.setFooter(footer);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new WorkListRefreshListener(this));

        recyclerView = findViewById(R.id.recycler_view);
        ViewUtils.setupLayoutManager(1, 1, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new WorkListAdapter();
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        buildSelector.setOnClickListener(clickListener);
        callButton.setOnClickListener(clickListener);

        loadBuildList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches buildings. When a building is already selected, it also reloads
        // page one at once, and the building response's success handler then reloads page one
        // again.
        loadBuildList();
        if (!TextUtils.isEmpty(selectedBuildId)) {
            loadWorkList(selectedBuildId, true);
        }
    }

    public final void loadBuildList() {
        // The user id from PushUtils is sent as the creator, with deviceType fixed at "5".
        final String creator = PushUtils.getUserId(this);
        final String deviceType = "5";
        Observable<String> getRoomsByCreator = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getRoomsByCreator(creator, deviceType);
        final LoadingSubscriber<ArrayList<RoomsItemResp>> callback = new LoadingSubscriber<ArrayList<RoomsItemResp>>(this, true) {
            @Override
            public void onSuccess(ArrayList<RoomsItemResp> response) {
                ArrayList<RoomsItemResp> result = response;
                // springView.onFinishFreshAndLoad() is called on success, failure and cancel alike, so every way the
                // request ends goes through it.
                WorkListActivity.this.springView.onFinishFreshAndLoad();
                buildList = result;
                // selectedBuildId is passed as it stands, so before any pick this reload runs with
                // a null id.
                loadWorkList(selectedBuildId, true);
            }

            @Override
            public void onFailure(int errorCode, String error, boolean real) {
                springView.onFinishFreshAndLoad();
                // A failure only shows the error text in a toast; buildList keeps its previous
                // value.
                Toast.makeText(WorkListActivity.this, "获取房产列表失败: " + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }
        };
        ServiceFactory.execute(getRoomsByCreator, callback);
        // The subscriber is kept in a field and added to the inherited eventSubscriptions, the
        // same as the work-order request below.
        loadBuildListCallback = callback;
        eventSubscriptions.add(loadBuildListCallback);
    }

    public final void loadWorkList(final String buildId, final boolean forceRefresh) {
        // page 1 on refresh, otherwise the next page of 10 items
        int pageId;
        if (forceRefresh) {
            pageId = 1;
        } else {
            // The remainder picks the last argument to pageIndex. With 20 items loaded, 20 %
            // 10 is 0 and 1 is passed; with 25 items the remainder is 5 and 2 is passed. Ten is
            // also the page size sent to the server.
            if (workItems.size() % 10 == 0) {
                pageId = ViewUtils.pageIndex(workItems, 10, 1);
            } else {
                pageId = ViewUtils.pageIndex(workItems, 10, 2);
            }
        }
        Observable<String> getWorkOrdersByUser = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getWorkOrdersByUser(buildId, pageId, 10);
        final LoadingSubscriber<WorkListResp> callback = new LoadingSubscriber<WorkListResp>(this, true) {
            @Override
            public void onSuccess(WorkListResp response) {
                WorkListResp result = response;
                WorkListActivity.this.springView.onFinishFreshAndLoad();
                // Only a refresh clears the list, so a later page is appended after the rows
                // already shown.
                if (forceRefresh) {
                    workItems.clear();
                }
                // A null response adds nothing, yet the adapter is still notified, which after a
                // refresh leaves the list empty.
                if (result != null) {
                    workItems.addAll(result.getList());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String error, boolean real) {
                springView.onFinishFreshAndLoad();
                Toast.makeText(WorkListActivity.this, "获取工单列表失败: " + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }
        };
        ServiceFactory.execute(getWorkOrdersByUser, callback);
        loadWorkListCallback = callback;
        eventSubscriptions.add(loadWorkListCallback);
    }

    /**
     * Holds no data of its own: rows and count come from the enclosing activity's workItems, so
     * that list and its notifyDataSetChanged calls drive what is shown.
     */
    public class WorkListAdapter extends RecyclerView.Adapter<WorkListAdapter.ViewHolder> {
        public final WorkListActivity activity = WorkListActivity.this;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View childView = View.inflate(parent.getContext(), R.layout.item_work_list, null);
            return new ViewHolder(childView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            WorkListItemResp workItem = workItems.get(position);
            // A new listener is set on every bind because recycled holders move to other positions
            // and must point at the current item.
            holder.itemView.setOnClickListener(new WorkItemClickListener(holder, workItem));
            // Same status mapping as the detail screen: 3 is processed, 2 is in progress, and
            // anything else is unprocessed. Here the labels have no trailing space.
            if (workItem.getStatus() == 3) {
                holder.statusText.setText("已处理");
                holder.statusText.setBackgroundResource(R.drawable.bg_work_done);
            } else if (workItem.getStatus() == 2) {
                holder.statusText.setText("处理中");
                holder.statusText.setBackgroundResource(R.drawable.bg_work_processing);
            } else {
                holder.statusText.setText("未处理");
                holder.statusText.setBackgroundResource(R.drawable.bg_work_pending);
            }
            // Concatenating with "" turns the value into a String; a null value shows as the text
            // null.
            holder.problemText.setText(workItem.getRepairProblem() + "");
            holder.timeText.setText(workItem.getCreateTime() + "");
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes whenever items shift.
            return position;
        }

        @Override
        public int getItemCount() {
            return workItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final WorkListAdapter adapter = WorkListAdapter.this;

            /**
             * Assigned the same view that the base ViewHolder receives.
             */
            public View itemView;
            public TextView statusText;
            public TextView problemText;
            public TextView timeText;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                statusText = itemView.findViewById(R.id.status_text);
                problemText = itemView.findViewById(R.id.content);
                timeText = itemView.findViewById(R.id.time);
            }
        }
    }
}
