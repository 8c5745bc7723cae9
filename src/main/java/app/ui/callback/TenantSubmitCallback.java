/*
 * Handles the first step of a tenant submission and, on success, goes on to verify the SMS code
 * using the phone and code captured at construction. The check request is signed from the current
 * time and the phone, and its callback is added to the activity's subscriptions.
 */
package app.ui.callback;

import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;

import com.lorlemex.rentalhouse.view.activity.TenantEnrollmentActivity;

import rx.Observable;
import net.ellazo.ApiService;

public class TenantSubmitCallback extends LoadingSubscriber<Object> {
    private final TenantEnrollmentActivity activity;
    private final String code;
    private final String phone;

    /**
     * The arguments come as phone then code, the reverse of the order the fields are declared in.
     */
    public TenantSubmitCallback(TenantEnrollmentActivity tenantEnrollmentActivity, String phone, String code) {
        this.activity = tenantEnrollmentActivity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onSuccess(Object o) {
        // One timestamp string is both signed and sent, so the value in the request matches the
        // one the signature was built from.
        String timestamp = System.currentTimeMillis() + "";
        String sign = PushUtils.md5Signature(timestamp, phone);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getSmsVerificationCode(phone, code, sign, timestamp);
        TenantCodeCallback callback = new TenantCodeCallback(activity, activity, true);
        ServiceFactory.execute(call, callback);
        activity.eventSubscriptions.add(callback);
    }

    @Override
    public void onFailure(int errorCode, String message, boolean isNetWorkError) {
        Toast.makeText(activity, message + "", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onCancelled() {

    }
}
