/*
 * Handles the role list fetched for the person list screen. When the response has child roles, it
 * opens a SelectBindTypeDialog wired to a BindTypeDialogListener. The dialog is filled with the
 * roles allowed for the activity's leaseType, and its adapter is refreshed before the dialog is
 * shown. Failures show an icon toast with the server message.
 */
package app.ui.callback;

import android.content.Context;

import app.net.client.LoadingSubscriber;
import app.ui.feedback.ToastUtil;
import app.util.ViewUtils;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.bean.resp.RolesItemResp;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;
import com.lorlemex.rentalhouse.view.dialog.SelectBindTypeDialog;

import java.util.ArrayList;

public class PersonListCallback extends LoadingSubscriber<PersonListItemResp>
{
    public final PersonListActivity activity;
    public PersonListCallback(PersonListActivity activity, Context context, boolean progress)
    {
        super(context, progress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(PersonListItemResp resp)
    {
        // An empty role list opens no dialog and shows no message.
        if(resp != null && resp.getChildRoleList().size() > 0)
        {
            SelectBindTypeDialog dialog = new SelectBindTypeDialog(this.activity);
            dialog.setOnClickDialogListeners(new BindTypeDialogListener(this, dialog));
            ArrayList<RolesItemResp> childRoleList = resp.getChildRoleList();
            // Leave out the role that does not belong to the current list type
            ArrayList<RolesItemResp> list = new ArrayList<>();
            if(childRoleList != null && childRoleList.size() > 0)
            {
                for(int i = 0; i < childRoleList.size(); i++)
                {
                    // leaseType 1 drops the role named 租客, and any other type drops 日租住户, keeping
                    // list order. For example, roles A, 租客, B with leaseType 1 become A, B.
                    if(this.activity.leaseType == 1)
                    {
                        if(!"租客".equals(childRoleList.get(i).getRoleName()))
                        {
                            list.add(childRoleList.get(i));
                        }
                    }
                    else if(!"日租住户".equals(childRoleList.get(i).getRoleName()))
                    {
                        list.add(childRoleList.get(i));
                    }
                }
            }
            // The filtered list replaces the dialog's data before notifyDataSetChanged, so the
            // adapter draws only the kept roles.
            dialog.roles = list;
            dialog.adapter.notifyDataSetChanged();
            dialog.show();
        }
    }

    @Override
    public void onCancelled()
    {

    }

    @Override
    public void onFailure(int errorCode, String errorMessage, boolean network)
    {
        ToastUtil.showToastWithIcon(this.activity, ViewUtils.concat("", errorMessage), null, 0, 1);
    }
}
