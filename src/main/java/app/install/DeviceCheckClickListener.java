/*
 * Click handler for one device row. It toggles the row's checkbox, keeps the activity's
 * selectedIds in step with it, and recomputes the total price shown.
 */
package app.install;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.InstallDeviceListResp;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDeviceActivity;

public class DeviceCheckClickListener extends DebouncedClickListener {

    private final ApplyInstallDeviceActivity.DeviceListAdapter.DeviceViewHolder holder;
    private final InstallDeviceListResp device;

    public DeviceCheckClickListener(ApplyInstallDeviceActivity.DeviceListAdapter.DeviceViewHolder holder, InstallDeviceListResp device) {
        this.holder = holder;
        this.device = device;
    }

    @Override
    public void onSingleClick(View view) {
        holder.selectCheck.setChecked(!holder.selectCheck.isChecked());

        // The contains checks stop this handler from adding an id that is already present or
        // removing one that is absent.
        if (holder.selectCheck.isChecked() && !holder.adapter.activity.selectedIds.contains(device.getId())) {
            holder.adapter.activity.selectedIds.add(device.getId());
        } else if (!holder.selectCheck.isChecked() && holder.adapter.activity.selectedIds.contains(device.getId())) {
            holder.adapter.activity.selectedIds.remove(device.getId());
        }
        // The total is rebuilt over the whole deviceList rather than adjusted by this row's price.
        // For example, selected prices 100.0 and 50.5 give 150.5 for updateTotalHint, and an empty
        // selection gives 0.0.
        double price = 0.0;
        for (InstallDeviceListResp deviceItem : holder.adapter.activity.deviceList) {
            if (holder.adapter.activity.selectedIds.contains(deviceItem.getId())) {
                price += deviceItem.getPrice();
            }
        }
        holder.adapter.activity.updateTotalHint(price);
    }
}
