/*
 * Third step of an install application: the accessories that can be installed with the chosen
 * install type. onCreate needs the "installType" and "applyInstallInfoReq" extras from
 * ApplyInstallActivity and loads the accessory list; pull-to-refresh reloads it. Each row has a
 * check box, and tapping a row toggles it (DeviceCheckClickListener keeps selectedIds in step and
 * passes the accessories' sum to updateTotalHint). Submit puts one of each selected accessory into
 * the request and creates the install work order; DeviceSubmitCallback then opens the order.
 */
package com.lorlemex.rentalhouse.view.activity.install;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.install.DeviceCheckClickListener;
import app.install.DeviceListRefreshListener;
import app.install.DeviceSubmitCallback;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.util.ViewUtils;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.ApplyInstallInfoAccessory;
import com.lorlemex.rentalhouse.bean.req.ApplyInstallInfoReq;
import com.lorlemex.rentalhouse.bean.resp.ApplyInstallTypeResp;
import com.lorlemex.rentalhouse.bean.resp.InstallDeviceListResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;

import net.ellazo.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * Activity state is kept in public fields, and the activity hands itself to
 * DeviceListRefreshListener, DeviceSubmitCallback and, through the holder,
 * DeviceCheckClickListener.
 */
public class ApplyInstallDeviceActivity extends BaseActivity {

    public View backView;
    public TextView installTypeText;
    public TextView installPriceText;
    public TextView totalText;
    public TextView submitButton;
    public View emptyView;
    public SpringView refreshLayout;
    public RecyclerView recyclerView;
    /**
     * The adapter reads deviceList and selectedIds directly, so any change to either list needs a
     * notify call on it before the rows show it.
     */
    public DeviceListAdapter adapter;

    /**
     * Comes from the intent and must not be null: onCreate and updateTotalHint both dereference
     * it.
     */
    public ApplyInstallTypeResp installType;
    /**
     * The request built on the earlier steps; submit fills in the accessory part and sends this
     * same object.
     */
    public ApplyInstallInfoReq applyInstallInfoReq;

    /** Accessories offered, in server order. */
    public List<InstallDeviceListResp> deviceList = new ArrayList<>();
    /** Ids of the checked accessories. */
    public List<String> selectedIds = new ArrayList<>();

    /**
     * Holds only the latest subscriber; each new load replaces it, while the older one stays in
     * eventSubscriptions.
     */
    public LoadingSubscriber<ArrayList<InstallDeviceListResp>> loadCallback;
    public LoadingSubscriber<?> submitCallback;

    /**
     * Shared by the back view and the submit button and picks the action by view identity; any
     * other view does nothing.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backView) {
                finish();
            } else if (v == submitButton) {
                submit();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asks for dark status bar icons on a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        // A missing extra gives null and onCreate then fails at the description line, and an extra
        // of another type fails on the cast.
        installType = (ApplyInstallTypeResp) getIntent().getSerializableExtra("installType");
        applyInstallInfoReq = (ApplyInstallInfoReq) getIntent().getSerializableExtra("applyInstallInfoReq");
        setContentView(R.layout.activity_apply_install_device);
        backView = findViewById(R.id.backView);
        installTypeText = findViewById(R.id.installTypeText);
        installPriceText = findViewById(R.id.installPriceText);
        totalText = findViewById(R.id.totalText);
        submitButton = findViewById(R.id.submitButton);
        emptyView = findViewById(R.id.emptyView);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setHeader(new DefaultHeader(this));
        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setListener(new DeviceListRefreshListener(this));
        // The accessory list comes in one request with no paging, so only the pull-down header is
        // used.
        refreshLayout.setEnableFooter(false);
        recyclerView = findViewById(R.id.recyclerView);
        ViewUtils.setupLayoutManager(1, RecyclerView.VERTICAL, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new DeviceListAdapter();
        recyclerView.setAdapter(adapter);

        // The "" + prefix shows a null description as the text "null" instead of throwing.
        installTypeText.setText("" + installType.getDescription());
        // Two decimals are always shown, e.g. a price of 88.5 becomes "￥88.50".
        installPriceText.setText("￥" + formatPrice(installType.getPrice()));
        // Nothing is checked yet, so the total starts equal to the install price.
        updateTotalHint(0.0);

        backView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        loadDeviceList();
    }

    public final void loadDeviceList() {
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getInstallAccessories();
        LoadingSubscriber<ArrayList<InstallDeviceListResp>> callback = new LoadingSubscriber<ArrayList<InstallDeviceListResp>>(this, true) {
            @Override
            public void onSuccess(ArrayList<InstallDeviceListResp> list) {
                // Each of the three outcomes closes the pull-to-refresh header.
                refreshLayout.onFinishFreshAndLoad();
                // The list is refilled in place because the adapter reads this same object;
                // selectedIds is left as is, so checks survive a reload.
                deviceList.clear();
                deviceList.addAll(list);
                // Only an empty server answer shows the empty view; a failed load leaves the
                // previous list and visibility.
                emptyView.setVisibility(deviceList.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, boolean showMsg) {
                refreshLayout.onFinishFreshAndLoad();
                // The message is toasted whatever showMsg says, and a null msg shows as "null".
                Toast.makeText(ApplyInstallDeviceActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {
                refreshLayout.onFinishFreshAndLoad();
            }
        };
        ServiceFactory.execute(call, callback);
        loadCallback = callback;
        eventSubscriptions.add(callback);
    }

    /**
     * Shows the selected accessories' sum and the order total (install price plus accessories).
     */
    public void updateTotalHint(double accessoryPrice) {
        // The total is rebuilt from the install price on every call, so callers pass only the
        // accessory sum, e.g. install 100 and accessories 35.5 give "配件：￥35.50    合计：￥135.50".
        totalText.setText(ViewUtils.newBuilder("配件：￥").append(formatPrice(accessoryPrice))
                .append("    合计：￥").append(formatPrice(installType.getPrice() + accessoryPrice)).toString());
    }

    public static String formatPrice(double price) {
        // A fixed locale keeps '.' as the decimal separator whatever the device language; 5 gives
        // "5.00".
        return String.format(Locale.CHINA, "%.2f", price);
    }

    /**
     * Each selected id goes into the request once, with quantity 1.
     */
    public final void submit() {
        ArrayList<ApplyInstallInfoAccessory> accessories = new ArrayList<>();
        for (String id : selectedIds) {
            accessories.add(new ApplyInstallInfoAccessory(id, 1));
        }
        // Overwrites any accessories already on the request, so submitting again replaces the list
        // instead of adding to it.
        applyInstallInfoReq.setAccessories(accessories);
        // 1: the order comes with accessories, 0: install only.
        applyInstallInfoReq.setAccessoryType(accessories.isEmpty() ? 0 : 1);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).createInstallWorkOrder(applyInstallInfoReq);
        DeviceSubmitCallback callback = new DeviceSubmitCallback(this, this, true);
        ServiceFactory.execute(call, callback);
        submitCallback = callback;
        eventSubscriptions.add(callback);
    }

    /**
     * An inner class that reads the outer activity's lists; the activity field is an explicit
     * handle to that instance.
     */
    public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
        public final ApplyInstallDeviceActivity activity = ApplyInstallDeviceActivity.this;

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item's root layout_* attributes from the XML
            // are not applied.
            return new DeviceViewHolder(View.inflate(parent.getContext(), R.layout.item_install_device, null));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            InstallDeviceListResp device = deviceList.get(position);
            holder.nameText.setText("" + device.getName());
            holder.priceText.setText("￥" + formatPrice(device.getPrice()));
            // The check state is set from selectedIds on every bind, so a recycled row never keeps
            // the previous row's check.
            holder.selectCheck.setChecked(selectedIds.contains(device.getId()));
            // A fresh listener tied to this holder and device replaces the one from the row's
            // earlier binding.
            holder.itemView.setOnClickListener(new DeviceCheckClickListener(holder, device));
        }

        @Override
        public int getItemCount() {
            // The count follows deviceList, which is why loads end with notifyDataSetChanged.
            return deviceList.size();
        }

        public class DeviceViewHolder extends RecyclerView.ViewHolder {
            /**
             * Lets code that only has the holder, such as the listener set in onBindViewHolder,
             * reach the adapter and through it the activity.
             */
            public final DeviceListAdapter adapter = DeviceListAdapter.this;
            public CheckBox selectCheck;
            public TextView nameText;
            public TextView priceText;

            public DeviceViewHolder(@NonNull View itemView) {
                super(itemView);
                selectCheck = itemView.findViewById(R.id.selectCheck);
                nameText = itemView.findViewById(R.id.nameText);
                priceText = itemView.findViewById(R.id.priceText);
            }
        }
    }
}
