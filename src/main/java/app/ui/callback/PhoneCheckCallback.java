/*
 * Handles the reply to the login-side phone check. A false result raises a warning dialog whose
 * cancel button leads to registration through RegisterRedirectListener. Any other result re-reads
 * and validates the phone input, then sends a signed login-code request whose reply goes to
 * LoginRequestCallback. Failure toasts the server error.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.feedback.DensityUtils;
import app.util.ViewUtils;
import com.lorlemex.rentalhouse.view.activity.LoginActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;
import net.ellazo.ApiService;
import rx.Observable;

public class PhoneCheckCallback extends LoadingSubscriber<Boolean> {

    public final LoginActivity activity;
    /**
     * Forwarded unchanged to getSmsVerificationCode.
     */
    public final String pwd;
    /**
     * Read only by RegisterRedirectListener when it opens registration.
     */
    public final String nonce;

    public PhoneCheckCallback(LoginActivity activity, Context context, boolean showLoading, String pwd, String nonce) {
        super(context, showLoading);
        this.activity = activity;
        this.pwd = pwd;
        this.nonce = nonce;
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {
        Toast.makeText(activity, error + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(Boolean result) {
        // A null result counts the same as true and takes the send-code branch.
        if (result != null && !result) {
            final CWarningDialog dialog = new CWarningDialog(activity);
            dialog.showTitle("提示");
            dialog.messageView.setText("手机号未注册，去注册？");
            dialog.confirmButton.setText("确定");
            dialog.cancelButton.setText("取消");
            dialog.listener = new RegisterRedirectListener(this);
            dialog.show();
        } else {
            // The phone is read from the field when the reply arrives, not from the request, so an
            // edit made while waiting is what gets sent.
            if (activity.phoneInput.getText() != null && !ViewUtils.isEmptyText(activity.phoneInput)) {
                String phone = activity.phoneInput.getText().toString();
                if (!DensityUtils.isPhoneNumber(phone)) {
                    Toast.makeText(activity, "手机号格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    // The same seed value is signed together with the phone and also sent beside
                    // the signature.
                    String seed = ViewUtils.buildString(new StringBuilder(), "");
                    String sign = PushUtils.md5Signature(seed, phone);
                    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getSmsVerificationCode(phone, pwd, sign, seed);
                    LoginRequestCallback subscriber = new LoginRequestCallback(activity, activity, true, phone);
                    ServiceFactory.execute(call, subscriber);
                    // Kept on the activity as its current code subscriber and added to its
                    // subscription list.
                    activity.verifyCodeSubscriber = subscriber;
                    activity.eventSubscriptions.add(subscriber);
                }
            } else {
                Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
