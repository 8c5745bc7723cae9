/*
 * Answer to the member-limit check made before a member (role code 2) is bound on the person list.
 * True opens the bind page for the role chosen in the dialog; false says the building has no room
 * for another member. Failure shows the server message in an icon toast.
 */
package app.ui.callback;

import android.content.Context;

import app.net.client.LoadingSubscriber;
import app.ui.feedback.ToastUtil;
import app.util.ViewUtils;
import com.lorlemex.rentalhouse.bean.resp.RolesItemResp;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;

public class RoleSelectCallback extends LoadingSubscriber<Boolean> {

    public final BindTypeDialogListener listener;
    /** Row chosen in the role dialog. */
    public final int selectedPosition;

    public RoleSelectCallback(BindTypeDialogListener listener, Context context, boolean showLoading, int selectedPosition) {
        super(context, showLoading);
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onSuccess(Boolean allowed) {
        PersonListActivity activity = listener.presenter.activity;
        if (Boolean.TRUE.equals(allowed)) {
            RolesItemResp role = listener.dialog.roles.get(selectedPosition);
            PersonListActivity.openBindPage(activity, Integer.parseInt(role.getRoleCode()));
        } else {
            ToastUtil.showToastWithIcon(activity, "成员数量已达上限，无法继续添加", null, 0, 1);
        }
    }

    @Override
    public void onFailure(int code, String msg, boolean showMsg) {
        ToastUtil.showToastWithIcon(listener.presenter.activity, ViewUtils.concat("", msg), null, 0, 1);
    }

    @Override
    public void onCancelled() {

    }
}
