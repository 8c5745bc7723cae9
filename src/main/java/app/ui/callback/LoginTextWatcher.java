/*
 * Text watcher that hands every change straight to the login activity's updateNextButton, so that
 * method alone decides the button state; the before and after callbacks do nothing.
 */
package app.ui.callback;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorlemex.rentalhouse.view.activity.LoginActivity;

/**
 * 登录
 */
public class LoginTextWatcher implements TextWatcher {

    public final LoginActivity activity;

    public LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateNextButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
