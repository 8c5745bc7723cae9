/*
 * Handles the login step of tenant self-enrollment and chains into the apply request. On success
 * it logs in on the device if no login is stored, then fills the activity's personInfo from its
 * form fields and ids. It then sends a create-visitor-apply call whose reply goes to
 * TenantApplyCallback, and failure toasts the server error.
 */
package app.ui.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.event.LoginEvent;
import app.event.RxBus;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import com.lorlemex.rentalhouse.bean.resp.LoginResp;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.TenantEnrollmentActivity;
import net.ellazo.ApiService;

public class TenantLoginCallback extends LoadingSubscriber<LoginResp> {

    public final TenantEnrollmentActivity activity;
    /**
     * The number as captured when the request was sent. It is written to personInfo first, then
     * overwritten below by the field's current trimmed text.
     */
    public final String cellphone;

    public TenantLoginCallback(TenantEnrollmentActivity activity, Context context, boolean showLoading, String cellphone) {
        super(context, showLoading);
        this.activity = activity;
        this.cellphone = cellphone;
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {
        Toast.makeText(activity, error + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(LoginResp result) {
        if (activity.personInfo == null) {
            activity.personInfo = new PersonListItemResp();
        }
        activity.personInfo.setCellphone(cellphone);
        // An existing device login is kept and the returned token ignored. Otherwise a token is
        // required, and it is saved with the trimmed phone text before a LoginEvent is posted on
        // RxBus.
        if (!PushUtils.isLoggedIn(activity)) {
            if (!TextUtils.isEmpty(result.getToken())) {
                PushUtils.savePhone(activity, activity.phoneInput.getText().toString().trim());
                PushUtils.saveToken(activity, result.getToken());
                RxBus.Holder.INSTANCE.subject.onNext(new LoginEvent());
            } else {
                // With no token the apply is never sent, but personInfo keeps the cellphone set
                // above.
                Toast.makeText(activity, "用户创建失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (activity.personInfo == null) {
            activity.personInfo = new PersonListItemResp();
        }
        activity.personInfo.setStep(1);
        activity.personInfo.setRoomId(activity.roomId);
        activity.personInfo.setRoomName(activity.roomText.getText().toString().trim());
        activity.personInfo.setCreatorId(activity.creatorId);
        activity.personInfo.setCellphone(activity.phoneInput.getText().toString().trim());
        activity.personInfo.setBuildingId(activity.buildingId);
        activity.personInfo.setBuildingName(activity.titleText.getText().toString().trim());
        activity.personInfo.setBindType(3);
        activity.personInfo.setLeaseStartDate(activity.leaseStartDate);
        activity.personInfo.setLeaseEndDate(activity.leaseEndDate);
        activity.personInfo.setAttachmentUrls(activity.uploadedUrls);

        // personInfo itself is sent, so every setter above must run first; TenantApplyCallback
        // later writes the returned id back into this same object.
        rx.Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).createVisitorApply(activity.personInfo);
        TenantApplyCallback subscriber = new TenantApplyCallback(activity, activity, true);
        ServiceFactory.execute(call, subscriber);
        activity.eventSubscriptions.add(subscriber);
    }
}
