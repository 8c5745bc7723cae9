/*
 * Login, second step: the SMS code sent to the number from LoginActivity (extra "phoneNum") is
 * typed and submitted. A successful login (LoginCodeCallback) saves the phone and token and calls
 * requestData, whose user detail (LoginUserDetailCallback) completes the login and opens the main
 * screen. The resend button waits for a 60 s countdown (ResendCountDownTimer) that starts when the
 * screen opens, because LoginActivity has just sent a code.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.LoginReq;

import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.callback.LoginCodeCallback;
import app.ui.callback.LoginUserDetailCallback;
import app.ui.callback.ResendCountDownTimer;
import app.ui.callback.SendCodeCallback;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.PhoneMasker;
import app.util.ViewUtils;
import net.ellazo.ApiService;
import rx.Observable;

public class LoginCodeActivity extends BaseActivity {

    public String phoneNumber;

    public View backButton;
    public TextView phoneText;
    public EditText codeInput;
    public TextView resendButton;
    public View loginButton;

    public CountDownTimer countdownTimer;

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == loginButton) {
                login();
            } else if (v == resendButton) {
                resendCode();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        phoneNumber = getIntent().getStringExtra("phoneNum");
        backButton = findViewById(R.id.login_code_back);
        phoneText = findViewById(R.id.login_code_phone_text);
        codeInput = findViewById(R.id.login_code_input);
        resendButton = findViewById(R.id.login_code_resend);
        loginButton = findViewById(R.id.login_code_submit);

        phoneText.setText("验证码已发送至 " + PhoneMasker.mask(phoneNumber));
        backButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        resendButton.setOnClickListener(clickListener);

        countdownTimer = new ResendCountDownTimer(this, 60 * 1000, 1000);
        resendButton.setEnabled(false);
        countdownTimer.start();
    }

    public void login() {
        if (ViewUtils.isBlankText(codeInput)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        LoginReq req = new LoginReq();
        req.setCellphone(phoneNumber);
        req.setSmscode(ViewUtils.textOf(codeInput).trim());
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).phoneLogin(req);
        LoginCodeCallback subscriber = new LoginCodeCallback(this, this, true);
        ServiceFactory.execute(call, subscriber);
        eventSubscriptions.add(subscriber);
    }

    public void resendCode() {
        // The same time stamp is signed together with the phone and sent beside the signature.
        String time = ViewUtils.buildString(new StringBuilder(), "");
        String sign = PushUtils.md5Signature(time, phoneNumber);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .getSmsVerificationCode(phoneNumber, "1", sign, time);
        SendCodeCallback subscriber = new SendCodeCallback(this, this, true);
        ServiceFactory.execute(call, subscriber);
        eventSubscriptions.add(subscriber);
    }

    /**
     * Loads the user detail after the token is saved; LoginUserDetailCallback finishes the login.
     */
    public void requestData() {
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserDetail();
        LoginUserDetailCallback subscriber = new LoginUserDetailCallback(this, this, true);
        ServiceFactory.execute(call, subscriber);
        eventSubscriptions.add(subscriber);
    }

    @Override
    public void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }
}
