/*
 * Checks the arrears state before a user can be added on the person list. A true result goes on to
 * PersonListActivity.requestBindList. False shows a titled arrears warning dialog with pay and
 * cancel buttons wired to ArrearsDialogListener, which receives both the activity and the dialog.
 * Failure shows the error in an icon toast.
 */
package app.ui.callback;

import android.content.Context;
import android.view.View;

import app.net.client.LoadingSubscriber;
import app.ui.feedback.ToastUtil;
import app.util.ViewUtils;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;
import com.lorlemex.rentalhouse.view.dialog.AWarningDialog;

public class ArrearsCallback extends LoadingSubscriber<Boolean> {

    public final PersonListActivity activity;

    public ArrearsCallback(PersonListActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {
        ToastUtil.showToastWithIcon(activity, ViewUtils.concat("", error), null, 0, 1);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(Boolean result) {
        // The Boolean is unboxed here, so this branch needs a non-null result.
        if (result) {
            PersonListActivity.requestBindList(activity);
        } else {
            AWarningDialog dialog = new AWarningDialog(activity);
            dialog.titleView.setVisibility(View.VISIBLE);
            dialog.titleView.setText("欠费提醒");
            dialog.messageView.setText("因欠费导致无法添加用户,请缴纳月租后重新使用");
            dialog.confirmButton.setText("立即缴费");
            dialog.cancelButton.setText("取消");
            dialog.listener = new ArrearsWarningListener(activity, dialog);
            dialog.show();
        }
    }
}
