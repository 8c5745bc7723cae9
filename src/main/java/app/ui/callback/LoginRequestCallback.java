/*
 * Receives the result of a login request started from LoginActivity. On success it opens
 * LoginCodeActivity with the phone number. On failure it shows the error as a short toast, and
 * cancellation does nothing.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.LoginActivity;
import com.lorlemex.rentalhouse.view.activity.LoginCodeActivity;

/**
 * 登录请求回调，成功跳转验证码页
 */
public class LoginRequestCallback extends LoadingSubscriber<Object> {
    public final LoginActivity loginActivity;
    public final String phone;

    public LoginRequestCallback(LoginActivity activity, Context context, boolean showLoading, String phone) {
        super(context, showLoading);
        this.loginActivity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Object result) {
        Intent intent = new Intent(loginActivity, LoginCodeActivity.class);
        // The number travels under the key "phoneNum", so the receiving screen has to read that
        // same key.
        intent.putExtra("phoneNum", phone);
        loginActivity.startActivity(intent);
    }

    @Override
    public void onFailure(int code, String error, boolean networkError) {
        // Prefixing an empty string turns a null error into the text "null" instead of passing
        // null to makeText.
        Toast.makeText(loginActivity, "" + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
    }
}
