/*
 * Callback for fetching one pending person-audit item from the notice list. On success it opens
 * the audit detail screen with the result under the "item" extra. Failure and cancellation are
 * silent, so a failed fetch shows the user nothing.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.PersonUnAuditApplyListItemResp;
import com.lorlemex.rentalhouse.view.activity.NoticeMsgListActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.PersonAuditDetailActivity;

public class NoticeAuditCallback extends LoadingSubscriber<PersonUnAuditApplyListItemResp> {
    public final NoticeMsgListActivity activity;
    public NoticeAuditCallback(NoticeMsgListActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(PersonUnAuditApplyListItemResp result) {
        // The result is passed on unchecked, so a null result still opens the detail screen with a
        // null extra.
        activity.startActivity(new Intent(activity, PersonAuditDetailActivity.class)
                .putExtra("item", result));
    }
}
