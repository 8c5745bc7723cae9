/*
 * Asks for confirmation before deleting a person. A debounced tap opens a CWarningDialog, and only
 * its confirm button sends deleteApplyUser for the row's id, with the reply handled by a
 * PersonChangeCallback.
 */
package app.ui.callback;

import android.view.View;

import net.ellazo.ApiService;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;
import rx.Observable;

public class PersonDeleteClickListener extends DebouncedClickListener {
    private final PersonListItemResp resp;
    private final PersonListActivity.PersonAdapter.PersonViewHolder viewHolder;

    public PersonDeleteClickListener(PersonListActivity.PersonAdapter.PersonViewHolder viewHolder, final PersonListItemResp resp) {
        this.viewHolder = viewHolder;
        this.resp = resp;
    }

    @Override
    public void onSingleClick(final View v) {
        CWarningDialog warningDialog = new CWarningDialog(viewHolder.adapter.activity);
        warningDialog.showTitle("提示");
        warningDialog.messageView.setText("删除该租户，是否继续？");
        warningDialog.cancelButton.setText("取消");
        warningDialog.confirmButton.setText("确定");
        // CWarningDialog reports its confirm button ("确定") as onCancel and its cancel button
        // ("取消") as onConfirm, so the delete request sits in onCancel and 取消 sends nothing.
        warningDialog.listener = new CWarningDialog.WarningCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                // The activity and id are read when confirm is pressed, not when the row was
                // tapped.
                PersonListActivity activity = viewHolder.adapter.activity;
                // Concatenating with an empty string turns a null id into the text "null" instead
                // of throwing.
                String id = "" + resp.getId();
                Observable<String> observable = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).deleteApplyUser(id);
                PersonChangeCallback callback = new PersonChangeCallback(activity, activity, true);
                ServiceFactory.execute(observable, callback);
                // As on the edit path, the callback is stored as deleteCallback and appended to
                // the activity's subscription list.
                activity.deleteCallback = callback;
                activity.eventSubscriptions.add(callback);
            }
        };
        warningDialog.show();
    }
}
