/*
 * Asks for confirmation before deleting a person. A debounced tap opens a CWarningDialog, and only
 * its confirm button sends deletePerson for the row's id, with the reply handled by a
 * PersonDeleteCallback.
 */
package app.ui.callback;

import android.view.View;

import net.ellazo.ApiService;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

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
        warningDialog.setTitleText("提示");
        warningDialog.messageText.setText("删除该租户，是否继续？");
        warningDialog.cancelText.setText("取消");
        warningDialog.confirmText.setText("确定");
        // Cancel does nothing, so closing the dialog that way sends no request.
        warningDialog.callback = new CWarningDialog.WarningCallback() {
            @Override
            public void onConfirm() {
                // The activity and id are read when confirm is pressed, not when the row was
                // tapped.
                PersonListActivity activity = viewHolder.adapter.activity;
                // Concatenating with an empty string turns a null id into the text "null" instead
                // of throwing.
                String id = "" + resp.getId();
                g.h<String> observable = ServiceFactory.Holder.INSTANCE.create(ApiService.class).deletePerson(id);
                PersonDeleteCallback callback = new PersonDeleteCallback(activity, activity, true);
                ServiceFactory.subscribe(observable, callback);
                // As on the edit path, the callback is stored as deleteCallback and appended to
                // the activity's subscribers list.
                activity.deleteCallback = callback;
                activity.subscribers.add(callback);
            }

            @Override
            public void onCancel() {

            }
        };
        warningDialog.show();
    }
}
