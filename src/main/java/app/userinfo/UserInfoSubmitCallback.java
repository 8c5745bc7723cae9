/*
 * Reports the result of submitting the edited user info. On failure it shows a toast with the
 * server's message. On success it shows a confirmation, posts a FinishEvent on the shared RxBus
 * subject and closes the activity.
 */
package app.userinfo;

import android.content.Context;
import android.widget.Toast;

import app.event.FinishEvent;
import app.event.RxBus;
import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.PersonUnAuditApplyListItemResp;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoEditActivity;

public class UserInfoSubmitCallback extends LoadingSubscriber<PersonUnAuditApplyListItemResp> {
    private final UserInfoEditActivity activity;

    public UserInfoSubmitCallback(UserInfoEditActivity activity, Context context, boolean isShowLoading) {
        super(context, isShowLoading);
        this.activity = activity;
    }

    @Override
    public void onFailure(int errCode, String errMsg, boolean isNetWorkError) {
        Toast.makeText(activity, "上传失败：" + errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(PersonUnAuditApplyListItemResp resp) {
        Toast.makeText(activity, "提交信息审核成功", Toast.LENGTH_SHORT).show();
        // Any subscriber to FinishEvent on the bus can respond to this event, which goes out
        // before this activity finishes.
        RxBus.Holder.INSTANCE.subject.onNext(new FinishEvent());
        activity.finish();
    }
}
