/*
 * Daily-rent move-out, opened from the user centre. It lists the user's daily-rent buildings
 * (GET /sso/order-details/daily-rent) with their state and paid period; tapping one opens that
 * building's daily tenants (PersonListActivity with leaseType 1), where a tenant who moves out is
 * removed. Pull down reloads the list; it also reloads when the screen comes back.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.feedback.DebouncedClickListener;
import app.util.ViewUtils;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.DailyRentInfoResq;

import net.ellazo.ApiService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Its only data is rooms, which loadRooms replaces as a whole and the adapter reads on every bind.
 */
public class DailyRentRoomOutActiviity extends BaseActivity {
    public View backButton;
    public TextView titleText;
    public View emptyView;
    public SpringView springView;
    public RecyclerView recyclerView;
    public RoomAdapter adapter;
    /**
     * The adapter's backing list; it is cleared and refilled in place and never replaced, so the
     * adapter keeps seeing the current content.
     */
    public ArrayList<DailyRentInfoResq> rooms = new ArrayList<>();

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, asking for dark status bar icons over the light title bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_rent_room_out);

        backButton = findViewById(R.id.room_out_back);
        titleText = findViewById(R.id.room_out_title);
        emptyView = findViewById(R.id.room_out_empty_view);
        springView = findViewById(R.id.room_out_spring_view);
        recyclerView = findViewById(R.id.room_out_recycler_view);

        titleText.setText("日租房搬离");
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setType(SpringView.Type.FOLLOW);
        // The footer is disabled and onLoadmore does nothing: loadRooms always fetches the whole
        // list, so only pull-down has an effect.
        springView.setEnableFooter(false);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                loadRooms();
            }

            @Override
            public void onLoadmore() {
            }
        });

        ViewUtils.setupLayoutManager(1, RecyclerView.VERTICAL, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RoomAdapter();
        recyclerView.setAdapter(adapter);
        backButton.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also the first load: a tenant removed on the resident list shows here on return.
        loadRooms();
    }

    public void loadRooms() {
        // No parameters: the request covers every daily-rent building of the signed-in user, and
        // the subscriber receives them as a list.
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .getDailyRentOrderDetails();
        LoadingSubscriber<List<DailyRentInfoResq>> callback = new LoadingSubscriber<List<DailyRentInfoResq>>(this, true) {
            @Override
            public void onSuccess(List<DailyRentInfoResq> result) {
                springView.onFinishFreshAndLoad();
                // Clearing first keeps buildings that are gone from the reply from staying on
                // screen; a null result counts as an empty list.
                rooms.clear();
                if (result != null) {
                    rooms.addAll(result);
                }
                emptyView.setVisibility(rooms.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, boolean showMsg) {
                springView.onFinishFreshAndLoad();
                // On failure the empty view appears only when nothing has been loaded yet; rows
                // from an earlier load stay and no message is shown.
                if (rooms.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }
        };
        ServiceFactory.execute(call, callback);
        eventSubscriptions.add(callback);
    }

    public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {

        @Override
        public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RoomViewHolder(View.inflate(parent.getContext(), R.layout.item_daily_rent_room_out, null));
        }

        @Override
        public void onBindViewHolder(RoomViewHolder holder, int position) {
            final DailyRentInfoResq room = rooms.get(position);
            holder.nameView.setText("" + room.getBuildingName());
            // Only a status of exactly 1 counts as in use; null or any other value, e.g. 0 or 2,
            // shows "in arrears" (欠费) with the off background.
            boolean inUse = room.getValidityStatus() != null && room.getValidityStatus() == 1;
            holder.stateView.setText(inUse ? "使用中" : "欠费");
            holder.stateView.setBackgroundResource(inUse ? R.drawable.bg_switch_on : R.drawable.bg_switch_off);
            try {
                // Both dates arrive as strings. If either is null or not a number, parseLong
                // throws and the row shows "unpaid" (未缴费) instead of a start~end period.
                holder.timeView.setText("日租房有效期：" + PushUtils.formatDateDot(Long.parseLong(room.getPaidStartDate()))
                        + "~" + PushUtils.formatDateDot(Long.parseLong(room.getPaidEndDate())));
            } catch (Exception e) {
                holder.timeView.setText("日租房有效期：未缴费");
            }
            holder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Intent intent = new Intent(DailyRentRoomOutActiviity.this, PersonListActivity.class);
                    intent.putExtra("buildId", room.getBuildingId());
                    intent.putExtra("buildName", room.getBuildingName());
                    // Fixed at 1 for every row, because each building listed here is a daily-rent
                    // one, so the resident list shows its daily tenants.
                    intent.putExtra("leaseType", 1);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        /**
         * Holds the three texts of one row, found once when the row view is created and reused on
         * each bind.
         */
        public class RoomViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView stateView;
            public TextView timeView;

            public RoomViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.room_out_name);
                stateView = itemView.findViewById(R.id.room_out_state);
                timeView = itemView.findViewById(R.id.room_out_time);
            }
        }
    }
}
