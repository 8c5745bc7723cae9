/*
 * Refresh listener for the device list: a pull-to-refresh calls loadDeviceList on
 * ApplyInstallDeviceActivity, and the other SpringView.OnFreshListener callback, onLoadmore, is left empty.
 */
package app.install;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDeviceActivity;

public class DeviceListRefreshListener implements SpringView.OnFreshListener {
    private final ApplyInstallDeviceActivity activity;

    public DeviceListRefreshListener(ApplyInstallDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadDeviceList();
    }

    @Override
    public void onLoadmore() {
    }
}
