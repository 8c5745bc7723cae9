/*
 * Login, first step: the user types a phone number and taps next. The number is checked here
 * (empty, format), then the server is asked whether it is registered (PhoneCheckCallback): an
 * unregistered number is offered registration, a registered one gets an SMS code
 * (LoginRequestCallback), after which LoginCodeActivity takes over. The screen closes once a
 * login succeeds.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlemex.rentalhouse.R;

import app.event.LoginEvent;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.callback.PhoneCheckCallback;
import app.ui.callback.LoginTextWatcher;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.DensityUtils;
import app.util.ViewUtils;
import net.ellazo.ApiService;
import rx.Observable;
import rx.functions.Action1;

public class LoginActivity extends BaseActivity {

    public View backButton;
    public EditText phoneInput;
    public TextView nextButton;

    /**
     * The SMS code request, set by PhoneCheckCallback once the number is known to be registered.
     */
    public LoadingSubscriber<Object> verifyCodeSubscriber;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == nextButton) {
                requestCode();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        backButton = findViewById(R.id.login_back);
        phoneInput = findViewById(R.id.login_phone_input);
        nextButton = findViewById(R.id.login_next_button);
        phoneInput.addTextChangedListener(new LoginTextWatcher(this));
        backButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        updateNextButton();
    }

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        // Login finishes on another screen (code or registration); this step is then done.
        subscribeEvent(LoginEvent.class, new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent event) {
                finish();
            }
        });
    }

    /**
     * Next is enabled only while a phone number is typed.
     */
    public void updateNextButton() {
        nextButton.setEnabled(!ViewUtils.isEmptyText(phoneInput));
    }

    public void requestCode() {
        if (ViewUtils.isEmptyText(phoneInput)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = ViewUtils.textOf(phoneInput);
        if (!DensityUtils.isPhoneNumber(phone)) {
            Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserPhoneStatus(phone);
        // "1" is the SMS type of a login code; the phone goes on to the registration screen when
        // the number is not registered yet.
        PhoneCheckCallback subscriber = new PhoneCheckCallback(this, this, true, "1", phone);
        ServiceFactory.execute(call, subscriber);
        eventSubscriptions.add(subscriber);
    }
}
