/*
 * Handles the response to creating an invitation. A response with a non-empty id is stored in
 * applyIdByPhone against the request's cellphone, then shared through wxShare.d with a URL and
 * text built by InviteActivity. A missing id shows an invite-failed toast and closes the screen.
 * Failures only show the message.
 */
package app.ui.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.req.CreateApplyReq;
import com.lorlemex.rentalhouse.bean.resp.CreateApplyResp;
import com.lorlemex.rentalhouse.view.activity.InviteActivity;

public class InviteCreateCallback extends LoadingSubscriber<CreateApplyResp> {
    public final InviteActivity activity;
    /**
     * The request is kept so the success path can read the cellphone the invite was created for.
     */
    public final CreateApplyReq request;

    public InviteCreateCallback(InviteActivity activity, Context context, boolean useProgress, CreateApplyReq request) {
        super(context, useProgress);
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(CreateApplyResp respBody) {
        // A null body and an empty id both count as failure.
        if (respBody != null && !TextUtils.isEmpty(respBody.getId())) {
            activity.applyIdByPhone.put(request.getCellphone(), respBody.getId());
            activity.wxShare.d(InviteActivity.buildShareUrl(activity, respBody.getId()), InviteActivity.buildShareText(activity));
        } else {
            Toast.makeText(activity, "邀请失败", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onFailure(int code, String msg, boolean isNoNetwork) {
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
