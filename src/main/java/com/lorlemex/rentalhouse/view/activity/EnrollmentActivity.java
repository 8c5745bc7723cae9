/*
 * Checks a phone number by SMS code before face enrollment, for the person passed in the "info"
 * extra. start puts the person, the edit flag and the lease type into the intent. onCreate reads
 * them back, fills in the phone field (masked and locked when editing) and attaches the listeners.
 * The debounced click listener requests a code, verifies the code, closes the screen or fetches
 * the agreement. Each request stores its callback and adds it to eventSubscriptions. Bus events
 * can close the screen or replace the person, and replacing the person clears the typed code.
 */
package com.lorlemex.rentalhouse.view.activity;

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

import app.push.util.PushUtils;
import app.event.CloseEvent;
import app.event.PersonInfoEvent;
import app.ui.feedback.DensityUtils;
import app.ui.callback.EnrollCodeCountDownTimer;
import app.ui.callback.EnrollmentFieldWatcher;
import app.ui.callback.EnrollmentCodeWatcher;
import app.ui.callback.EnrollmentCodeCallback;
import app.ui.callback.EnrollmentSmsCallback;
import app.ui.callback.EnrollmentAgreementCallback;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.CheckSMSCodeReq;
import com.lorlemex.rentalhouse.bean.resp.AgreementResp;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;

import app.util.ViewUtils;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import net.ellazo.ApiService;
import app.ui.feedback.DebouncedClickListener;

import rx.Observable;
import rx.functions.Action1;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnrollmentActivity extends BaseActivity {
    public View closeView;
    public View nextView;
    public TextView getCodeView;
    public EditText phoneEdit;
    public EditText codeEdit;
    public CheckBox agreementCheck;
    public LoadingSubscriber sendCodeCallback;
    public LoadingSubscriber verifyCallback;
    public CountDownTimer countDownTimer;
    public LoadingSubscriber<AgreementResp> agreementCallback;
    public View agreementView;
    /**
     * Provides the real phone number used in requests whenever it is non-empty. It can be replaced
     * by a PersonInfoEvent.
     */
    public PersonListItemResp person;
    public int leaseType;

    /**
     * The extra keys written here must match the ones onCreate reads: "info", "isEdit" and
     * "leaseType".
     */
    public static void start(Activity activity, PersonListItemResp resp, boolean isEdit, int leaseType) {
        Intent intent = new Intent(activity, EnrollmentActivity.class);
        intent.putExtra("info", resp);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("leaseType", leaseType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enrollment);
        person = (PersonListItemResp) getIntent().getSerializableExtra("info");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // The default here is -1, not the 0 that DetailActivity uses.
        leaseType = getIntent().getIntExtra("leaseType", -1);
        // Without a person, setup stops here: no views are bound and no listeners are attached.
        if (person == null) {
            return;
        }
        closeView = findViewById(R.id.close);
        nextView = findViewById(R.id.next);
        getCodeView = findViewById(R.id.get_code);
        phoneEdit = findViewById(R.id.enrolled_phone);
        codeEdit = findViewById(R.id.code_view);
        agreementCheck = findViewById(R.id.checked);
        agreementView = findViewById(R.id.agreement);

        // Runs for 60 seconds in total and ticks once every second. It is only created here, not
        // started.
        countDownTimer = new EnrollCodeCountDownTimer(this, 60 * 1000, 1000);

        if (!TextUtils.isEmpty(person.getCellphone())) {
            if (isEdit) {
                // 编辑时手机号脱敏显示
                String s1 = person.getCellphone();
                int length = s1.length();
                // This tests whether the stored text contains any character in the CJK ideograph
                // range.
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m = p.matcher(s1);
                if (m.find()) {
                    // When such a character is found, only the first character is kept, followed
                    // by "**". The third group matches nothing, so it adds nothing.
                    s1 = s1.replaceAll("(.{1})(.*)(.{0})", "$1**$3");
                } else {
                    // An 11-digit value such as "12345678901" keeps 3 leading and 4 trailing
                    // characters and becomes "123****8901". Values of 12 or more characters keep 6
                    // leading characters instead. A value too short for the pattern, under 7
                    // characters here, is left unmasked.
                    s1 = s1.replaceAll("(.{" + (length < 12 ? 3 : 6) + "})(.*)(.{4})", "$1****$3");
                }
                phoneEdit.setText(s1);
            } else {
                phoneEdit.setText(person.getCellphone());
            }
        }
        // In edit mode the field holds masked text, so it is locked to keep that text from being
        // edited and sent.
        phoneEdit.setEnabled(!isEdit);
        phoneEdit.setClickable(!isEdit);
        nextView.setOnClickListener(clickListener);
        getCodeView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        agreementView.setOnClickListener(clickListener);
        phoneEdit.addTextChangedListener(new EnrollmentFieldWatcher(this));
        codeEdit.addTextChangedListener(new EnrollmentCodeWatcher(this));
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == getCodeView) {
                //获取验证码
                if (phoneEdit.getText() != null && !ViewUtils.isEmptyText(phoneEdit)) {
                    // In edit mode the stored number takes priority over the typed text, because
                    // the field shows only the masked version. Otherwise the typed text is used.
                    String phoneNum = isEdit && !TextUtils.isEmpty(person.getCellphone()) ? person.getCellphone() : phoneEdit.getText().toString();
                    if (!DensityUtils.isPhoneNumber(phoneNum)) {
                        Toast.makeText(EnrollmentActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The timeStamp value is used both to build the signature and as a separate
                    // parameter, so both sides see the same value.
                    String timeStamp = ViewUtils.buildString(new StringBuilder(), "");
                    String signature = PushUtils.md5Signature(timeStamp, phoneNum);
                    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getSmsVerificationCode(phoneNum, "2", signature, timeStamp);
                    EnrollmentCodeCallback callback = new EnrollmentCodeCallback(EnrollmentActivity.this, EnrollmentActivity.this, true);
                    ServiceFactory.execute(call, callback);
                    sendCodeCallback = callback;
                    EnrollmentActivity.this.eventSubscriptions.add(callback);
                } else {
                    Toast.makeText(EnrollmentActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
            } else if (v == nextView) {
                //校验验证码
                if (phoneEdit.getText() != null && !ViewUtils.isEmptyText(phoneEdit)) {
                    String phoneNum = isEdit && !TextUtils.isEmpty(person.getCellphone()) ? person.getCellphone() : phoneEdit.getText().toString();
                    if (!DensityUtils.isPhoneNumber(phoneNum)) {
                        Toast.makeText(EnrollmentActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (codeEdit.getText() == null || ViewUtils.isEmptyText(codeEdit) || ViewUtils.isBlankText(codeEdit)) {
                        Toast.makeText(EnrollmentActivity.this, "请输验证码", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!agreementCheck.isChecked()) {
                        Toast.makeText(EnrollmentActivity.this, "请阅读并勾选人脸录入协议", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CheckSMSCodeReq req = new CheckSMSCodeReq();
                    req.setCellphone(phoneNum);
                    // The code is trimmed before it is sent, but the phone number is sent as it
                    // was chosen.
                    req.setSmscode(codeEdit.getText().toString().trim());
                    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).verifySmsCode(req);
                    // The verified phone number is passed to the callback along with the activity.
                    EnrollmentSmsCallback callback = new EnrollmentSmsCallback(EnrollmentActivity.this, EnrollmentActivity.this, true, phoneNum);
                    ServiceFactory.execute(call, callback);
                    verifyCallback = callback;
                    EnrollmentActivity.this.eventSubscriptions.add(callback);
                } else {
                    Toast.makeText(EnrollmentActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
            } else if (v == closeView) {
                //关闭
                EnrollmentActivity.this.finish();
            } else if (v == agreementView) {
                //人脸录入协议
                Observable<String> request = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserAgreement(1, 0);
                EnrollmentAgreementCallback callback = new EnrollmentAgreementCallback(EnrollmentActivity.this, EnrollmentActivity.this, true);
                ServiceFactory.execute(request, callback);
                agreementCallback = callback;
                EnrollmentActivity.this.eventSubscriptions.add(callback);
            }
        }
    };
    /**
     * This is declared after the listener but assigned in onCreate, before any click can reach the
     * listener.
     */
    public boolean isEdit = false;

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        // A CloseEvent closes this screen no matter which step the user is on.
        subscribeEvent(CloseEvent.class, new Action1() {
            @Override
            public void call(Object obj) {
                EnrollmentActivity.this.finish();
            }
        });
        subscribeEvent(PersonInfoEvent.class, new Action1() {
            @Override
            public void call(Object obj) {
                final PersonInfoEvent event = (PersonInfoEvent) obj;
                if (event != null && event.person != null) {
                    EnrollmentActivity.this.person = event.person;
                    // When the person is replaced, the typed code is cleared so a code entered for
                    // the previous person is not submitted.
                    codeEdit.setText("");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
