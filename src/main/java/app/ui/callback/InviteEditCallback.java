/*
 * Handles the response to editing an existing invitation. On success it stores the request's apply
 * id in applyIdByPhone against its cellphone, then shares the invite link built from that id
 * through wxShare.d. Failures show the message, and cancellation does nothing.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.req.CreateApplyReq;
import com.lorlemex.rentalhouse.bean.req.EditApplyReq;
import com.lorlemex.rentalhouse.view.activity.InviteActivity;

public class InviteEditCallback extends LoadingSubscriber<EditApplyReq> {
    public final InviteActivity activity;
    public final CreateApplyReq request;

    public InviteEditCallback(InviteActivity activity, Context context, boolean useProgress, CreateApplyReq request) {
        super(context, useProgress);
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(EditApplyReq resp) {
        // Unlike the create path, the id comes from the request, not from the response.
        activity.applyIdByPhone.put(request.getCellphone(), request.getApplyId());
        activity.wxShare.d(InviteActivity.buildShareUrl(activity, request.getApplyId()), InviteActivity.buildShareText(activity));
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onFailure(int code, String msg, boolean isNoNetwork) {
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
