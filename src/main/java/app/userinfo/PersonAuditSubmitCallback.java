/*
 * Receives the result of the audit-detail submit request. On success it shows a confirmation
 * toast, posts a UserAuditChangedEvent on the shared RxBus subject, and closes the detail
 * activity. On failure it only shows the server's text.
 */
package app.userinfo;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import app.event.RxBus;
import app.event.UserAuditChangedEvent;
import com.lorlemex.rentalhouse.view.activity.userinfo.PersonAuditDetailActivity;

// 人员审核详情页-提交的网络请求回调
public class PersonAuditSubmitCallback extends LoadingSubscriber<Object> {

    private final PersonAuditDetailActivity activity;

    public PersonAuditSubmitCallback(
            PersonAuditDetailActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object ignored) {
        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
        RxBus bus = RxBus.Holder.INSTANCE;
        // Posted before finish(), so subscribers hear of the change even though this screen closes
        // next; the event carries no data.
        bus.subject.onNext(new UserAuditChangedEvent());
        activity.finish();
    }

    @Override
    public void onFailure(int httpErrorCode, String responseText, boolean httpSuccess) {
        // Prefixing "" makes a null responseText show as the text "null" instead of passing null
        // to makeText.
        Toast.makeText(activity, "" + responseText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
        // 无需处理
    }
}
