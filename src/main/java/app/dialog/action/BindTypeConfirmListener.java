/*
 * Confirms the role picked in the bind-type dialog and starts the matching follow-up. The dialog
 * closes first, and then the chosen row's role code decides the path. Code 2 checks the member limit for
 * the host activity's buildingId through ApiService, and any other code opens PersonListActivity for
 * that role. Nothing happens when no listener is set or no row was picked.
 */
package app.dialog.action;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import net.ellazo.ApiService;
import app.net.client.ServiceFactory;
import app.ui.callback.BindTypeDialogListener;
import app.ui.callback.RoleSelectCallback;

import com.lorlemex.rentalhouse.bean.resp.RolesItemResp;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;
import com.lorlemex.rentalhouse.view.dialog.SelectBindTypeDialog;

import java.util.ArrayList;

public class BindTypeConfirmListener implements View.OnClickListener{

    public final SelectBindTypeDialog dialog;

    public BindTypeConfirmListener(SelectBindTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SelectBindTypeDialog.BindTypeListener listener = dialog.listener;
        if (listener != null) {
            int selectedPosition = dialog.selectedPosition;
            // A selectedPosition of -1 means no row was chosen; BindTypeItemClickListener sets it
            // on each row click.
            if (selectedPosition != -1) {
                // The listener must be a BindTypeDialogListener, because any other implementation
                // makes this cast throw ClassCastException.
                BindTypeDialogListener bindListener = (BindTypeDialogListener) listener;
                ArrayList<RolesItemResp> roles = bindListener.dialog.roles;
                // without a role list the default role code is used
                String roleCode = roles != null ? roles.get(selectedPosition).getRoleCode() : "3";
                int roleType;
                try {
                    // A role code that is not a number ends the click here, after the dialog has
                    // already closed.
                    roleType = Integer.parseInt(roleCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (2 == roleType) {
                    if (TextUtils.isEmpty(bindListener.presenter.activity.buildingId)) {
                        Toast.makeText(bindListener.presenter.activity, "获取信息失败", Toast.LENGTH_SHORT).show();
                    } else {
                        ServiceFactory.execute(ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                                        .getMemberLimit(bindListener.presenter.activity.buildingId),
                                new RoleSelectCallback(bindListener, bindListener.presenter.activity, true, selectedPosition));
                    }
                } else {
                    // For example, with no role list the code "3" becomes 3, and that value is
                    // passed on.
                    PersonListActivity.openBindPage(bindListener.presenter.activity, roleType);
                }
            }
        }
    }
}
