/*
 * Continues the install application after the login request returns. A user who is not yet logged
 * in gets the phone and token saved and a LoginEvent posted. The form is then packed into an
 * ApplyInstallInfoReq and passed with the install type to ApplyInstallDeviceActivity. The SMS
 * countdown is reset last, so the form is usable again if this screen is shown later.
 */
package app.install;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.event.LoginEvent;
import app.event.RxBus;
import app.net.client.LoadingSubscriber;
import app.push.util.PushUtils;
import app.util.ViewUtils;
import com.lorlemex.rentalhouse.bean.req.ApplyInstallInfoReq;
import com.lorlemex.rentalhouse.bean.resp.ApplyInstallTypeResp;
import com.lorlemex.rentalhouse.bean.resp.LoginResp;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallActivity;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDeviceActivity;

public class UserLoginCallback extends LoadingSubscriber<LoginResp> {
    private final ApplyInstallActivity activity;

    public UserLoginCallback(ApplyInstallActivity activity, Context context, boolean isShowLoading) {
        super(context, isShowLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResp result) {
        LoginResp resp = result;
        // Users who are already logged in skip this block, so the stored token is kept and the
        // response token is never checked.
        if (!PushUtils.isLoggedIn(activity)) {
            // Without a token there is no session to save, so the flow stops here and the next
            // screen is not opened.
            if (TextUtils.isEmpty(resp.getToken())) {
                Toast.makeText(activity, "用户创建失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The phone number is saved trimmed, while the request below reads it through
            // ViewUtils.textOf instead.
            PushUtils.savePhone(activity, activity.phoneEdit.getText().toString().trim());
            PushUtils.saveToken(activity, resp.getToken());
            RxBus.Holder.INSTANCE.subject.onNext(new LoginEvent());
        }
        // EstateSelectListener must have set selectedArea before this runs, because its id is read
        // without a null check. selectedIndex is the one-based landlord type.
        ApplyInstallInfoReq applyInstallInfoReq = new ApplyInstallInfoReq(activity.installType.getInstallType(), ViewUtils.textOf(activity.nameEdit), ViewUtils.textOf(activity.phoneEdit),
                ViewUtils.textOf(activity.idEdit), activity.selectedArea.getId(), ViewUtils.textOf(activity.addressEdit), ViewUtils.textOf(activity.remarkEdit), activity.selectedIndex);
       ApplyInstallTypeResp installType = activity.installType;
       Intent intent = new Intent(activity, ApplyInstallDeviceActivity.class);
       intent.putExtra("installType", installType);
       intent.putExtra("applyInstallInfoReq", applyInstallInfoReq);
       activity.startActivity(intent);
       // onFinish is called first to restore the button, code and phone fields, and then cancel
       // stops any further ticks.
       if (activity.smsTimer != null) {
           activity.smsTimer.onFinish();
           activity.smsTimer.cancel();
       }
    }

    @Override
    public void onFailure(int errCode, String errMsg, boolean isNetWorkError) {
        Toast.makeText(activity, "" + errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }
}
