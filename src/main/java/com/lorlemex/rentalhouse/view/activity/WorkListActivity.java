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
import app.common.ViewUtils;
import app.push.util.PushUtils;
import app.ui.callback.WorkCallPermissionListener;
import app.ui.callback.WorkItemClickListener;
import app.ui.callback.WorkListBuildPickListener;
import app.ui.callback.WorkListRefreshListener;
import b.s.a.k;

import c.h.a.a.c_2;
import c.h.a.a.d_2;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.bean.resp.RoomsItemResp;
import com.lorlemex.rentalhouse.bean.resp.WorkListItemResp;
import com.lorlemex.rentalhouse.bean.resp.WorkListResp;
import com.taobao.accs.R;

import g.h;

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
                    c.c.a.b.a_2 pickerOptions = new c.c.a.b.a_2(1);
                    pickerOptions.j = WorkListActivity.this;
                    pickerOptions.a = pickListener;
                    c.c.a.e.d_2 picker = new c.c.a.e.d_2<>(pickerOptions);
                    picker.i(buildNameList, null, null);
                    picker.h();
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
        setContentView(2131492951);
        backButton = findViewById(2131296369);
        TextView titleText = findViewById(R.id.title);
        buildSelector = findViewById(2131296403);
        timeText = findViewById(2131297155);
        findViewById(2131296812);
        findViewById(2131296934);
        findViewById(2131296467);
        addButton = findViewById(R.id.add);
        callButton = findViewById(2131296417);

        springView = findViewById(2131297029);
        d_2 header = new d_2(this);
        springView.setHeader(header);
        c_2 footer = new c_2(this);
        springView.setFooter(footer);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new WorkListRefreshListener(this));

        recyclerView = findViewById(2131296972);
        ViewUtils.setupLayoutManager(1, 1, recyclerView);
        recyclerView.setItemAnimator(new k());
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
        h<String> getRoomsByCreator = ServiceFactory.Holder.INSTANCE.create(ApiService.class).getRoomsByCreator(creator, deviceType);
        final LoadingSubscriber callback = new LoadingSubscriber(this, true) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object response) {
                ArrayList<RoomsItemResp> result = (ArrayList<RoomsItemResp>) response;
                // springView.g() is called on success, failure and cancel alike, so every way the
                // request ends goes through it.
                WorkListActivity.this.springView.g();
                buildList = result;
                // selectedBuildId is passed as it stands, so before any pick this reload runs with
                // a null id.
                loadWorkList(selectedBuildId, true);
            }

            @Override
            public void onFailure(int errorCode, String error, boolean real) {
                springView.g();
                // A failure only shows the error text in a toast; buildList keeps its previous
                // value.
                Toast.makeText(WorkListActivity.this, "获取房产列表失败: " + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {
                springView.g();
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
            // The remainder picks the last argument to calculatePage. With 20 items loaded, 20 %
            // 10 is 0 and 1 is passed; with 25 items the remainder is 5 and 2 is passed. Ten is
            // also the page size sent to the server.
            if (workItems.size() % 10 == 0) {
                pageId = ViewUtils.calculatePage(workItems, 10, 1);
            } else {
                pageId = ViewUtils.calculatePage(workItems, 10, 2);
            }
        }
        h<String> getWorkOrdersByUser = ServiceFactory.Holder.INSTANCE.create(ApiService.class).getWorkOrdersByUser(buildId, pageId, 10);
        final LoadingSubscriber callback = new LoadingSubscriber(this, true) {
            @Override
            public void onSuccess(Object response) {
                WorkListResp result = (WorkListResp) response;
                WorkListActivity.this.springView.g();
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
                springView.g();
            }

            @Override
            public void onCancelled() {
                springView.g();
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

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View childView = View.inflate(parent.getContext(), 2131493029, null);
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
                holder.statusText.setBackgroundResource(2131230919);
            } else if (workItem.getStatus() == 2) {
                holder.statusText.setText("处理中");
                holder.statusText.setBackgroundResource(2131230935);
            } else {
                holder.statusText.setText("未处理");
                holder.statusText.setBackgroundResource(2131230923);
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
                statusText = itemView.findViewById(2131297051);
                problemText = itemView.findViewById(R.id.content);
                timeText = itemView.findViewById(R.id.time);
            }
        }
    }
}
