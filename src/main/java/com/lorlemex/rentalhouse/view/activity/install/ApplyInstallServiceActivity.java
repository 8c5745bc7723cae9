/*
 * Shows the install-service screen: an advert banner, a two-column grid of install types and an
 * apply button. onCreate binds the views, gives back and apply one shared debounced listener, and
 * seeds the banner with a single placeholder advert. It then requests the install types through
 * ServiceFactory with a ServiceListCallback. That subscriber is kept in loadCallback and added to
 * the base activity's subscriptions. TypeAdapter draws typeList and highlights the card at
 * selectedPosition. The apply button sends selectedType to ApplyInstallActivity.
 */
package com.lorlemex.rentalhouse.view.activity.install;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.feedback.DebouncedClickListener;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.install.ServiceItemClickListener;
import app.install.ServiceListCallback;
import app.banner.AdvertBannerAdapter;

import app.util.ViewUtils;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.AdvertsListItemResp;
import com.lorlemex.rentalhouse.bean.resp.ApplyInstallTypeResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import rx.Observable;

import java.util.ArrayList;

/**
 * 申请入住服务
 */

public class ApplyInstallServiceActivity extends BaseActivity {

    public View backView;
    public Banner banner;
    public RecyclerView serviceList;
    public TextView applyButton;

    /**
     * One listener serves both buttons and tells them apart by identity against the views found in
     * onCreate, so it must only be attached after those fields are set.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v==backView){
                finish();
            }else if (v==applyButton){
                // Apply only proceeds with a non-null selection whose install type is non-empty;
                // any other state shows a short "parameter missing" toast and opens nothing.
                if (selectedType != null && !selectedType.getInstallType().equals("")) {
                    Intent intent = new Intent(ApplyInstallServiceActivity.this, ApplyInstallActivity.class);
                    // The whole selected type object travels under the "installType" extra, so
                    // ApplyInstallActivity must read it back with that key.
                    intent.putExtra("installType", selectedType);
                    startActivity(intent);
                } else {
                    Toast.makeText(ApplyInstallServiceActivity.this, "参数缺失", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    public AdvertBannerAdapter bannerAdapter;
    public ArrayList<AdvertsListItemResp> advertList = new ArrayList<>();
    public ApplyInstallTypeResp selectedType;
    public LoadingSubscriber loadCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The light-status-bar flag is set on the decor view before super.onCreate, so the status
        // bar is drawn with dark icons from the first frame.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_install_service);
        backView = findViewById(R.id.backView);
        banner = findViewById(R.id.banner);
        serviceList = findViewById(R.id.serviceList);
        applyButton = findViewById(R.id.applyButton);

        // 设置Banner
        bannerAdapter = new AdvertBannerAdapter(ApplyInstallServiceActivity.this, advertList);
        // Registering the activity as a lifecycle observer ties the banner's looping to this
        // screen's lifecycle; the adapter shares advertList, so the banner shows whatever that
        // list holds.
        banner.addBannerLifecycleObserver(ApplyInstallServiceActivity.this)
                .setAdapter(bannerAdapter)
                .setIndicator(new CircleIndicator(ApplyInstallServiceActivity.this));
        // 设置服务列表
        serviceList.setLayoutManager(new GridLayoutManager(ApplyInstallServiceActivity.this, 2));
        // typeAdapter is assigned here and attached before any data arrives, so the grid starts
        // empty until typeList is filled.
        typeAdapter = new TypeAdapter();
        serviceList.setAdapter(typeAdapter);
        backView.setOnClickListener(clickListener);
        applyButton.setOnClickListener(clickListener);
        {
            // After these steps advertList holds exactly one placeholder entry, so the banner
            // always has one page at this point even before any adverts exist.
            advertList.clear();
            if (advertList == null || advertList.size() == 0) {
                advertList.add(new AdvertsListItemResp("", ""));
            }
            bannerAdapter.setDatas(advertList);
        }
        {
            // The callback receives the activity both as context and as owner, plus a true flag;
            // keeping it in loadCallback and subscriptions lets the base class manage it with the
            // screen's other requests.
            Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                    .getInstallTypes();
            ServiceListCallback callback = new ServiceListCallback(ApplyInstallServiceActivity.this, this, true);
            ServiceFactory.execute(call, callback);
            loadCallback = callback;
            subscriptions.add(callback);
        }
    }

    /**
     * Backing list for the grid: getItemCount and onBindViewHolder both read it directly, so it
     * must be filled before the adapter is notified.
     */
    public ArrayList<ApplyInstallTypeResp> typeList = new ArrayList<>();
    public TypeAdapter typeAdapter;

    // 安装服务列表适配器
    public class TypeAdapter extends RecyclerView.Adapter {

        public final ApplyInstallServiceActivity activity = ApplyInstallServiceActivity.this;

        /**
         * Index of the highlighted card; starting at 0 means the first type appears selected as
         * soon as the list is drawn.
         */
        public int selectedPosition = 0;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TypeViewHolder(View.inflate(parent.getContext(), R.layout.item_apply_install_service, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            TypeViewHolder viewHolder = ((TypeViewHolder) holder);
            // A null entry returns early, leaving the recycled holder showing whatever it was last
            // bound to.
            ApplyInstallTypeResp data = outerActivity().typeList.get(position);
            if (data == null) {
                return;
            }
            // Both branches set the border and both text colours, so a recycled holder never keeps
            // a previous card's highlight.
            if (selectedPosition == position) {
                viewHolder.card.setBackgroundResource(R.drawable.blue_border_round_bg);
                viewHolder.descText.setTextColor((ContextCompat.getColor(outerActivity(), R.color.colorBlueText)));
                viewHolder.priceText.setTextColor((ContextCompat.getColor(outerActivity(), R.color.colorBlueText)));
            } else {
                viewHolder.card.setBackgroundResource(R.drawable.gray_border_round_bg);
                viewHolder.descText.setTextColor((ContextCompat.getColor(outerActivity(), R.color.colorTextTitle)));
                viewHolder.priceText.setTextColor((ContextCompat.getColor(outerActivity(), R.color.colorTextTitle)));
            }
            viewHolder.descText.setText(data.getDescription());
            // The price line is the yuan sign followed by the price, for example a price of 199
            // renders as "￥199".
            viewHolder.priceText.setText(ViewUtils.newBuilder("￥")
                    .append(data.getPrice())
                    .toString());
            // Each bind installs a fresh listener holding this holder and its position at bind
            // time.
            viewHolder.itemView.setOnClickListener(new ServiceItemClickListener(viewHolder, position));
        }

        @Override
        public int getItemCount() {
            return typeList.size();
        }

        private ApplyInstallServiceActivity outerActivity() {
            return ApplyInstallServiceActivity.this;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions, so they are stable only while the list order does not
            // change.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Caches the card container and the two text views once per inflated row, so binding
         * avoids repeated lookups.
         */
        public class TypeViewHolder extends RecyclerView.ViewHolder {

            public final TypeAdapter adapter = TypeAdapter.this;
            public View itemView;
            public LinearLayout card;
            public TextView descText, priceText;

            public TypeViewHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
                card = itemView.findViewById(R.id.card);
                descText = itemView.findViewById(R.id.descText);
                priceText = itemView.findViewById(R.id.priceText);
            }
        }
    }
}
