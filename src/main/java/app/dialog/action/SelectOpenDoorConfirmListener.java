/*
 * Confirm button of the door selection dialog. It dismisses the dialog and, when a listener is set
 * and a row has been picked, opens the chosen door's device for the activity that owns the
 * listener.
 */
package app.dialog.action;

import android.view.View;

import app.ui.callback.BuildListDoorClickListener;
import com.lorlemex.rentalhouse.bean.resp.BuildListItemDoorDeviceResp;
import com.lorlemex.rentalhouse.view.activity.BuildListActivity;
import com.lorlemex.rentalhouse.view.dialog.SelectOpenDoorDialog;

public class SelectOpenDoorConfirmListener implements View.OnClickListener {
    public final SelectOpenDoorDialog dialog;

    public SelectOpenDoorConfirmListener(SelectOpenDoorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // -1 in selectedPosition means no row was picked, so confirming then only closes the
        // dialog.
        if (null != dialog.listener && dialog.selectedPosition != -1) {

            // The listener must be a BuildListDoorClickListener, and selectedPosition must fall
            // inside that item's device list.
            BuildListDoorClickListener doorListener = (BuildListDoorClickListener) dialog.listener;
            BuildListActivity.openDoor(doorListener.owner.holder.adapter.activity,
                    ((BuildListItemDoorDeviceResp) doorListener.owner.item.getDevices().get(dialog.selectedPosition)).getDeviceId());
        }
    }
}
