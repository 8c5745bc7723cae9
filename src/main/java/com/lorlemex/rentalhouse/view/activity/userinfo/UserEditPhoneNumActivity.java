/*
 * Lets the user change their bound phone number in two steps: request an SMS code for the typed
 * number, then submit that number with the received code for verification. Both buttons and back
 * share one debounced listener. It checks the inputs, shows a toast and stops at the first
 * failure, and otherwise starts a request through ApiService. The send and verify subscribers are
 * kept in fields and in eventSubscriptions. onCreate builds the 60-second countdown and the two
 * text watchers, each given this activity.
 */
package com.lorlemex.rentalhouse.view.activity.userinfo;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.push.util.PushUtils;
import app.util.ViewUtils;

import com.lorlemex.rentalhouse.bean.req.CheckSMSCodeReq;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.DensityUtils;
import app.userinfo.BindPhoneCallback;
import app.userinfo.PhoneCodeCountdown;
import app.userinfo.PhoneNumTextWatcher;
import app.userinfo.SendCodeCallback;
import app.userinfo.VerifyCodeTextWatcher;

import rx.Observable;
import com.lorlemex.rentalhouse.R;

public class UserEditPhoneNumActivity extends BaseActivity {
    public View backButton;
    public EditText phoneInput;
    public EditText codeInput;
    public View verifyButton;
    public TextView sendCodeButton;
    public CountDownTimer countDownTimer;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Each field holds the subscriber of the latest request of its kind and is overwritten on
     * every send or verify click.
     */
    public LoadingSubscriber sendCodeCallback;
    public LoadingSubscriber verifyCodeCallback;

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view == sendCodeButton) {
                // The phone must pass both the empty check and the format check before any request
                // is sent. Each failure shows its own toast and sends nothing.
                if (phoneInput.getText() != null && !ViewUtils.isEmptyText(phoneInput)) {
                    String phone = phoneInput.getText().toString();
                    if (!DensityUtils.isPhoneNumber(phone)) {
                        Toast.makeText(UserEditPhoneNumActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The request carries a timestamp and a sign computed from that timestamp and
                    // the phone, so both are built from the same values passed below.
                    String timestamp = ViewUtils.buildString(new StringBuilder(), "");
                    String sign = PushUtils.md5Signature(timestamp, phone);
                    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getSmsVerificationCode(phone, "2", sign, timestamp);
                    LoadingSubscriber subscriber = new SendCodeCallback(UserEditPhoneNumActivity.this, UserEditPhoneNumActivity.this, true);
                    ServiceFactory.execute(call, subscriber);
                    sendCodeCallback = subscriber;
                    eventSubscriptions.add(subscriber);
                } else {
                    Toast.makeText(UserEditPhoneNumActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
            } else if (view == verifyButton) {
                if (phoneInput.getText() != null && !ViewUtils.isEmptyText(phoneInput)) {
                    String phone = phoneInput.getText().toString();
                    if (!DensityUtils.isPhoneNumber(phone)) {
                        Toast.makeText(UserEditPhoneNumActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The code is checked only after the phone passes, so a bad phone is reported
                    // first even when the code is also empty.
                    if (codeInput.getText() == null || ViewUtils.isEmptyText(codeInput) || ViewUtils.isBlankText(codeInput)) {
                        Toast.makeText(UserEditPhoneNumActivity.this, "请输验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    CheckSMSCodeReq req = new CheckSMSCodeReq();
                    req.setCellphone(phone);
                    // The code is trimmed before sending, while the phone is sent exactly as
                    // typed.
                    req.setSmscode(codeInput.getText().toString().trim());
                    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).verifySmsCode(req);
                    // BindPhoneCallback is given the phone that was submitted, so the result
                    // handler works with the verified number.
                    LoadingSubscriber subscriber = new BindPhoneCallback(UserEditPhoneNumActivity.this, UserEditPhoneNumActivity.this, true, phone);
                    ServiceFactory.execute(call, subscriber);
                    verifyCodeCallback = subscriber;
                    eventSubscriptions.add(subscriber);
                } else {
                    Toast.makeText(UserEditPhoneNumActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
            } else if (view == backButton) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_edit_phone);
        this.backButton = this.findViewById(R.id.back_button);
        this.verifyButton = this.findViewById(R.id.verify_button);
        this.sendCodeButton = this.findViewById(R.id.phone_send_code);
        this.phoneInput = this.findViewById(R.id.detail_edit);
        this.codeInput = this.findViewById(R.id.code_input);
        // The countdown runs 60000 ms and ticks every 1000 ms, giving 60 ticks. It is created only
        // here, once per activity instance.
        this.countDownTimer = new PhoneCodeCountdown(this, 60000L, 1000L);
        this.verifyButton.setOnClickListener(this.clickListener);
        this.sendCodeButton.setOnClickListener(this.clickListener);
        this.backButton.setOnClickListener(this.clickListener);
        this.phoneInput.addTextChangedListener(new PhoneNumTextWatcher(this));
        this.codeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
