/*
 * Decides how to open a door from a building row, with taps debounced by the base class. One
 * device opens directly through BuildListActivity.openDoor. Several devices open a
 * SelectOpenDoorDialog, and picking an item there opens that device. No devices shows a toast
 * saying no access device was found.
 */
package app.ui.callback;

import android.view.View;
import android.widget.Toast;

import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.ToastUtil;
import com.lorlemex.rentalhouse.bean.resp.BuildListItemDoorDeviceResp;
import com.lorlemex.rentalhouse.bean.resp.BuildListItemResp;
import com.lorlemex.rentalhouse.view.activity.BuildListActivity;
import com.lorlemex.rentalhouse.view.dialog.SelectOpenDoorDialog;

import java.util.ArrayList;

public class BuildListDoorClickListener extends DebouncedClickListener {

    public final BuildListActivity.BuildListAdapter.BuildViewHolder holder;

    public final BuildListItemResp item;

    public BuildListDoorClickListener(BuildListActivity.BuildListAdapter.BuildViewHolder holder, BuildListItemResp item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSingleClick(View v) {
        // Example: one device opens at once, three devices open the chooser, and an empty list
        // shows the toast.
        if (item.getDevices().size() == 1) {
            BuildListActivity.openDoor(holder.owner.activity, item.getDevices().get(0).getDeviceId());
        } else if (item.getDevices().size() > 1) {
            SelectOpenDoorDialog dialog = new SelectOpenDoorDialog(holder.owner.activity);
            dialog.setOnClickDialogListeners(new SelectOpenDoorDialog.OpenDoorListener() {
                @Override
                public void onItemClick(String deviceId) {
                    // The activity is read again when the user picks a door, not taken from the
                    // click.
                    BuildListActivity activity = holder.owner.activity;
                    BuildListActivity.openDoor(activity, deviceId);
                }

                // Dismissing the chooser opens nothing.
                @Override
                public void onCancelDialog() {
                }
            });
            ArrayList<BuildListItemDoorDeviceResp> devices = item.getDevices();
            // The dialog's list is set before its adapter is notified, so the chooser shows these
            // devices when it appears.
            dialog.doors = devices == null ? new ArrayList<>() : devices;
            dialog.adapter.notifyDataSetChanged();
            dialog.show();
        } else {
            ToastUtil.showToast(holder.owner.activity, "没有找到门禁设备", null, Toast.LENGTH_SHORT);
        }
    }
}
