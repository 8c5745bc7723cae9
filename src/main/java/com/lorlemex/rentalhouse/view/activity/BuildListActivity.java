/*
 * Lists the buildings of the signed-in user (getUserEstates, filtered by the search keyword) with
 * pull-to-refresh. Each row opens the building's residents (PersonListActivity), opens a door of
 * the building (BuildListDoorClickListener: one device at once, several through
 * SelectOpenDoorDialog) and shows the building's invitation QR code (QrCodeShowClickListener). For
 * bind type 1 (owner) a bar above the list shows how many residents' profile changes wait for
 * audit and opens PersonUnAuditListActivity. The list and the count are reloaded on every resume.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.callback.BuildListDoorClickListener;
import app.ui.callback.BuildListRefreshListener;
import app.ui.callback.BuildListUnlockCallback;
import app.ui.callback.BuildSearchListener;
import app.ui.callback.QrCodeShowClickListener;
import app.ui.feedback.DebouncedClickListener;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.BuildListItemResp;
import com.lorlemex.rentalhouse.bean.resp.BuildListResp;
import com.lorlemex.rentalhouse.view.activity.userinfo.PersonUnAuditListActivity;
import com.lorlemex.rentalhouse.view.dialog.QRCodeShowDialog;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;

import net.ellazo.ApiService;

import java.util.ArrayList;

import rx.Observable;

/**
 * The views, lists and adapter are public, and this activity is handed to the refresh, search and
 * unlock listeners, so those classes can reach them directly.
 */
public class BuildListActivity extends BaseActivity {

    public View backButton;
    public MTSearchEditView searchView;
    public SpringView springView;
    public RecyclerView recyclerView;
    public View emptyView;
    /**
     * Shown only for bind type 1; auditCountText inside it carries the waiting count and is hidden
     * when that count is zero, null or the request fails.
     */
    public View auditBar;
    public TextView auditCountText;
    public BuildListAdapter adapter;
    /** The dialog of the last QR code shown; QrCodeShowClickListener replaces it. */
    public QRCodeShowDialog qrCodeDialog;

    /** Search text sent as estateName; empty lists every building. */
    public String keyword = "";
    /**
     * The adapter's backing list: loadBuildings clears and refills this same instance, so rows and
     * getItemCount always read what the last successful load returned.
     */
    public ArrayList<BuildListItemResp> buildings = new ArrayList<>();

    /**
     * One debounced listener serves both the back button and the audit bar, told apart by
     * comparing the clicked view with each field.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == auditBar) {
                // The waiting count is refreshed on return, because onResume calls loadBadgeCount
                // again for owners.
                startActivity(new Intent(BuildListActivity.this, PersonUnAuditListActivity.class));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and the layout, so the status bar icons are dark over this
        // screen's light top.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_list);
        backButton = findViewById(R.id.build_list_back);
        searchView = findViewById(R.id.build_list_search);
        auditBar = findViewById(R.id.build_list_audit_bar);
        auditCountText = findViewById(R.id.build_list_audit_count);
        emptyView = findViewById(R.id.build_list_empty);
        springView = findViewById(R.id.build_list_spring);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setType(SpringView.Type.FOLLOW);
        // Only pull-down refresh is live: a footer is attached but disabled, as loadBuildings
        // replaces the whole list and there is no further page to load.
        springView.setEnableFooter(false);
        springView.setListener(new BuildListRefreshListener(this));
        recyclerView = findViewById(R.id.build_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BuildListAdapter();
        recyclerView.setAdapter(adapter);
        searchView.setEditTextHints("请输入楼栋名称");
        // The search listener gets the activity, which exposes both keyword and loadBuildings.
        searchView.setEventListener(new BuildSearchListener(this));
        backButton.setOnClickListener(clickListener);
        auditBar.setOnClickListener(clickListener);
        // Only owners (bind type 1) audit their residents' profile changes.
        auditBar.setVisibility(PushUtils.getBindType(this) == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a door, a resident list or an audit shows fresh data.
        loadBuildings();
        // The bind type is read again on each resume; for any value other than 1 the count is
        // never requested, matching the bar hidden in onCreate.
        if (PushUtils.getBindType(this) == 1) {
            loadBadgeCount();
        }
    }

    public final void loadBuildings() {
        // The reply comes as a String observable, and LoadingSubscriber hands onSuccess a
        // BuildListResp; a new ApiService is created per call.
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserEstates(keyword);
        LoadingSubscriber<BuildListResp> callback = new LoadingSubscriber<BuildListResp>(this, true) {
            @Override
            public void onSuccess(BuildListResp result) {
                // Every outcome (success, failure and cancel) ends the pull-to-refresh, or the
                // header would stay in its refreshing state.
                springView.onFinishFreshAndLoad();
                // Cleared before adding, so a shorter new reply leaves no stale rows; a null
                // result leaves the list empty and shows the empty view.
                buildings.clear();
                if (result != null) {
                    buildings.addAll(result.getBuildingInfos());
                }
                emptyView.setVisibility(buildings.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, boolean showMsg) {
                springView.onFinishFreshAndLoad();
                // On failure the earlier rows and the empty view stay as they were; only a toast
                // with the server message appears.
                Toast.makeText(BuildListActivity.this, "获取楼栋列表失败：" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }
        };
        ServiceFactory.execute(call, callback);
        // Added to eventSubscriptions, this screen's collection of pending requests, like every
        // request started here.
        eventSubscriptions.add(callback);
    }

    /** Number of profile change requests waiting for audit (status 1). */
    public final void loadBadgeCount() {
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUpdateApplyCount(1);
        LoadingSubscriber<Integer> callback = new LoadingSubscriber<Integer>(this, false) {
            @Override
            public void onSuccess(Integer count) {
                // A count of 3 shows "3"; null or 0 hides the number instead of showing zero.
                if (count != null && count > 0) {
                    auditCountText.setVisibility(View.VISIBLE);
                    auditCountText.setText(String.valueOf(count));
                } else {
                    auditCountText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg, boolean showMsg) {
                auditCountText.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled() {
            }
        };
        ServiceFactory.execute(call, callback);
        eventSubscriptions.add(callback);
    }

    /** Opens the door of the given access device; BuildListUnlockCallback reports the outcome. */
    public static void openDoor(BuildListActivity activity, String deviceId) {
        // Static and given the activity as an argument, so it runs without an enclosing
        // BuildListActivity instance; the request is tied to that activity's subscriptions.
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).openDoor(deviceId);
        BuildListUnlockCallback callback = new BuildListUnlockCallback(activity, activity, true);
        ServiceFactory.execute(call, callback);
        activity.eventSubscriptions.add(callback);
    }

    /** One row per building of the outer list. */
    public class BuildListAdapter extends RecyclerView.Adapter<BuildListAdapter.BuildViewHolder> {
        /**
         * Kept as a field so row click listeners and holders can start screens from this activity.
         */
        public BuildListActivity activity = BuildListActivity.this;

        @Override
        public BuildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_build_list, parent, false);
            return new BuildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BuildViewHolder holder, int position) {
            // Listeners are set afresh on every bind, so a recycled holder never keeps the
            // building of the row it showed before.
            final BuildListItemResp item = buildings.get(position);
            holder.nameText.setText(item.getBuildingNames());
            holder.openDoorButton.setOnClickListener(new BuildListDoorClickListener(holder, item));
            holder.qrCodeButton.setOnClickListener(new QrCodeShowClickListener(holder, item));
            holder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Intent intent = new Intent(activity, PersonListActivity.class);
                    intent.putExtra("buildId", item.getBuildingId());
                    intent.putExtra("buildName", item.getBuildingNames());
                    // Passed as an int; DailyRentRoomOutActiviity sends the same extra with the
                    // fixed value 1.
                    intent.putExtra("leaseType", item.getLeaseType().intValue());
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return buildings.size();
        }

        public class BuildViewHolder extends RecyclerView.ViewHolder {
            /**
             * Lets a listener that holds only this holder reach the adapter and, through its
             * activity field, the screen.
             */
            public BuildListAdapter owner = BuildListAdapter.this;
            public TextView nameText;
            public View openDoorButton;
            public View qrCodeButton;

            public BuildViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.build_item_name);
                openDoorButton = itemView.findViewById(R.id.build_item_open_door);
                qrCodeButton = itemView.findViewById(R.id.build_item_qr_code);
            }
        }
    }
}
