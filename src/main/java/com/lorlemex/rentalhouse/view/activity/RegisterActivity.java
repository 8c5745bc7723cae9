/*
 * Runs the new-user registration form: phone, real name, SMS code and an agreement checkbox.
 * onCreate takes an optional phone from the intent to prefill the form, builds a countdown timer
 * of 60 seconds with 1-second ticks, and sends all four buttons through one debounced listener.
 * That listener checks input locally, then starts one of three requests: send an SMS code,
 * register, or fetch the agreement text. Each request is handled by a callback class that is given
 * this activity. loadUserInfo starts a user-detail request in the same way. Every subscriber is
 * stored in its own field and added to eventSubscriptions.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.DensityUtils;
import app.ui.callback.AgreementCallback;
import app.ui.callback.LoginCallback;
import app.ui.callback.RegisterCallback;
import app.ui.callback.RegisterCodeCallback;
import app.ui.callback.RegisterCountdownTimer;
import app.ui.callback.RegisterInputWatcher;
import app.push.util.PushUtils;
import app.util.ViewUtils;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.RegisterReq;
import com.lorlemex.rentalhouse.bean.resp.AgreementResp;
import com.lorlemex.rentalhouse.bean.resp.UserDetailResp;

import rx.Observable;

/***
 * 新用户注册界面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Optional prefill value from the "phone" extra, which start() supplies. It may be null or
     * empty.
     */
    public String phone;

    public View backButton;
    public View registerButton;
    /**
     * 验证码
     */
    public TextView sendCodeButton;

    public EditText phoneEdit;
    public EditText nameEdit;
    public EditText codeEdit;
    public CheckBox agreementCheck;
    public View agreementButton;

    /**
     * Built in onCreate with this activity, a 60000 ms total and 1000 ms ticks. It is not started
     * in this file.
     */
    public CountDownTimer countDownTimer;

    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(final Bundle bundle) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(bundle);
        setContentView(R.layout.activity_register);

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");

        backButton = findViewById(R.id.back);
        registerButton = findViewById(R.id.register);
        sendCodeButton = findViewById(R.id.send_code);
        phoneEdit = (EditText) findViewById(R.id.account);
        nameEdit = (EditText) findViewById(R.id.name);
        codeEdit = (EditText) findViewById(R.id.code);
        agreementCheck = (CheckBox) findViewById(R.id.checked);
        agreementButton = findViewById(R.id.agreement);

        // 倒计时
        countDownTimer = new RegisterCountdownTimer(this, 60 * 1000, 1000);

        // Only a non-empty phone is copied into the field, so the field is otherwise left as the
        // layout defines it.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }

        registerButton.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        agreementButton.setOnClickListener(clickListener);

        // Only the phone field has a text watcher; the name and code fields have none.
        phoneEdit.addTextChangedListener(new RegisterInputWatcher(this));
    }

    /**
     * A field initializer, so it is already built when onCreate registers it on the buttons.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == sendCodeButton) {
                // 发送验证码
                if (phoneEdit.getText() == null || ViewUtils.isEmptyText(phoneEdit)) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone is checked and sent exactly as typed, without trimming, unlike the
                // name and code below.
                String phone = phoneEdit.getText().toString();
                if (!DensityUtils.isPhoneNumber(phone)) {
                    Toast.makeText(RegisterActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This one string is both signed together with the phone and sent next to the
                // signature, so the same value must be used for both.
                String currentTime = ViewUtils.buildString(new StringBuilder(), "");
                String signString = PushUtils.md5Signature(currentTime, phone);

                final Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                        .getSmsVerificationCode(phone, "2", signString, currentTime);
                RegisterCodeCallback registerCodeCallback = new RegisterCodeCallback(RegisterActivity.this, RegisterActivity.this, true);
                // The subscriber is started first, then stored in smsCallback and added to
                // eventSubscriptions.
                ServiceFactory.execute(call, registerCodeCallback);
                smsCallback = registerCodeCallback;
                eventSubscriptions.add(registerCodeCallback);
            } else if (v == registerButton) {
                // The checks run in a fixed order: phone, name, code, agreement. Only the first
                // failure shows a toast, and nothing is sent.
                if (phoneEdit.getText() == null || ViewUtils.isEmptyText(phoneEdit)) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phone = phoneEdit.getText().toString();
                if (!DensityUtils.isPhoneNumber(phone)) {
                    Toast.makeText(RegisterActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Name and code must also pass ViewUtils.isBlankText, not just be non-empty.
                if (nameEdit.getText() == null || ViewUtils.isEmptyText(nameEdit) || ViewUtils.isBlankText(nameEdit)) {
                    Toast.makeText(RegisterActivity.this, "请输真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (codeEdit.getText() == null || ViewUtils.isEmptyText(codeEdit) || ViewUtils.isBlankText(codeEdit)) {
                    Toast.makeText(RegisterActivity.this, "请输验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!agreementCheck.isChecked()) {
                    Toast.makeText(RegisterActivity.this, "请阅读并勾选用户使用协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 提交注册
                RegisterReq registerReq = new RegisterReq();
                // The phone in the request body is the untrimmed text that was checked above. The
                // name and code are trimmed.
                registerReq.setCellphone(phone);
                registerReq.setName(nameEdit.getText().toString().trim());
                registerReq.setSmscode(codeEdit.getText().toString().trim());

                final Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                        .registerUserPhone(registerReq);
                // The registration response goes to LoginCallback, which is also given the phone
                // number.
                LoginCallback loginCallback = new LoginCallback(RegisterActivity.this, RegisterActivity.this, true, phone);
                ServiceFactory.execute(call, loginCallback);
                registerCallback = loginCallback;
                eventSubscriptions.add(loginCallback);
            } else if (v == backButton) {
                finish();
            } else if (v == agreementButton) {
                final Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                        .getUserAgreement(1, 0);
                // The agreement text is loaded fresh on every tap, and each response is handled by
                // a new AgreementCallback.
                AgreementCallback agreementLoader = new AgreementCallback(RegisterActivity.this, RegisterActivity.this, true);
                ServiceFactory.execute(call, agreementLoader);
                agreementCallback = agreementLoader;
                eventSubscriptions.add(agreementLoader);
            }
        }
    };

    /**
     * 短信验证码
     */
    public LoadingSubscriber smsCallback;

    /**
     * 注册到后台
     */
    public LoadingSubscriber registerCallback;

    /**
     * Set only by loadUserInfo.
     */
    public LoadingSubscriber<UserDetailResp> userInfoCallback;

    /**
     * 协议内容
     */
    public LoadingSubscriber<AgreementResp> agreementCallback;

    /**
     * Starts a user-detail request with no arguments. The response goes to RegisterCallback, which
     * is stored in userInfoCallback and added to eventSubscriptions.
     */
    public final void loadUserInfo() {

        final Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .getUserDetail();
        RegisterCallback loginCallback = new RegisterCallback(RegisterActivity.this, RegisterActivity.this, true);
        ServiceFactory.execute(call, loginCallback);
        userInfoCallback = loginCallback;
        eventSubscriptions.add(loginCallback);
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
