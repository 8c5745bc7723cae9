/*
 * Collects an installation application: name, ID number, phone, SMS code, street area, address and
 * remark, plus a landlord type chosen from two fixed labels. onCreate requires the "installType"
 * extra, shows its description, and starts fetching the community tree with AreaListCallback. The
 * area picker opens only when areaNames is non-empty. The send-code button requests a signed SMS
 * code. Submit validates the form in a fixed order, then sends the phone and code to registerLogin
 * with UserLoginCallback. Each request's subscriber is kept in a field and added to
 * eventSubscriptions.
 */
package com.lorlemex.rentalhouse.view.activity.install;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.DensityUtils;
import app.ui.feedback.ToastUtil;
import app.util.ViewUtils;
import app.push.util.PushUtils;
import app.install.AreaListCallback;
import app.install.EstateSelectListener;
import app.install.HouseTypeSelectListener;
import app.install.SmsCountDownTimer;
import app.install.SmsSendCallback;
import app.install.UserLoginCallback;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;

import com.lorlemex.rentalhouse.bean.req.RegisterReq;
import com.lorlemex.rentalhouse.bean.resp.ApplyInstallTypeResp;
import com.lorlemex.rentalhouse.bean.resp.InstallAreaListResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;

import rx.Observable;

import java.util.ArrayList;
import java.util.regex.Pattern;
import com.lorlemex.rentalhouse.R;

public class ApplyInstallActivity extends BaseActivity {

    /**
     * Debounced handler for all five clickable views, matched by identity.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == areaButton) {
                // PushUtils.hideKeyboard runs before either picker. An empty areaNames gets only a
                // toast and no picker.
                PushUtils.hideKeyboard(ApplyInstallActivity.this);
                if (areaNames.size() == 0) {
                    ToastUtil.showToast(ApplyInstallActivity.this, "数据为空", null, 0);
                } else {
                    // The picker is created on the first click with the three area lists and
                    // reused afterwards, so setPicker receives the lists only at that moment.
                    if (areaPicker == null) {
                        EstateSelectListener selectListener = new EstateSelectListener(ApplyInstallActivity.this);
                        PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
                        pickerOptions.context = ApplyInstallActivity.this;
                        pickerOptions.optionsSelectListener = selectListener;
                        pickerOptions.layoutRes = R.layout.picker_install_area;
                        pickerOptions.customListener = null;
                        areaPicker = new OptionsPickerView<>(pickerOptions);
                        areaPicker.setPicker(areaNames, areaGroups, areaSubGroups);
                    }
                    areaPicker.show();
                }
            } else if (v == submitButton) {
                // Checks run in this order and stop at the first failure, each with its own toast:
                // name, ID number, phone, SMS code, area text, address, remark.
                boolean valid = true;
                if (ViewUtils.isEmptyText(nameEdit)) {
                    Toast.makeText(ApplyInstallActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    valid = false;
                } else if (ViewUtils.isEmptyText(idEdit) || !Pattern.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)", idEdit.getText().toString())) {
                    Toast.makeText(ApplyInstallActivity.this, "请输入合规的身份证号", Toast.LENGTH_SHORT).show();
                    valid = false;
                } else if (ViewUtils.isEmptyText(phoneEdit) || !DensityUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    Toast.makeText(ApplyInstallActivity.this, "请输入合规的手机号", Toast.LENGTH_SHORT).show();
                    valid = false;
                } else {
                    // Besides a null Editable, the code field must pass both ViewUtils input
                    // checks.
                    if (codeEdit.getText() == null || ViewUtils.isEmptyText(codeEdit) || ViewUtils.isBlankText(codeEdit)) {
                        Toast.makeText(ApplyInstallActivity.this, "请输验证码", Toast.LENGTH_SHORT).show();
                        valid = false;
                    } else if (areaButton.getText().toString().equals("")) {
                        Toast.makeText(ApplyInstallActivity.this, "请选择对应的街道信息", Toast.LENGTH_SHORT).show();
                        valid = false;
                    } else if (ViewUtils.isEmptyText(addressEdit)) {
                        Toast.makeText(ApplyInstallActivity.this, "请输入报装地址", Toast.LENGTH_SHORT).show();
                        valid = false;
                    } else if (ViewUtils.isEmptyText(remarkEdit)) {
                        Toast.makeText(ApplyInstallActivity.this, "请输入备注信息", Toast.LENGTH_SHORT).show();
                        valid = false;
                    }
                }
                if (valid) {
                    // Only the trimmed phone and SMS code go into this request; the other
                    // validated fields stay in their views.
                    RegisterReq registerReq = new RegisterReq();
                    registerReq.setCellphone(phoneEdit.getText().toString().trim());
                    registerReq.setSmscode(codeEdit.getText().toString().trim());
                    Observable<String> registerLogin = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).registerLogin(registerReq);
                    final LoadingSubscriber callback = new UserLoginCallback(ApplyInstallActivity.this, ApplyInstallActivity.this, true);
                    ServiceFactory.execute(registerLogin, callback);
                    registerCallback = callback;
                    eventSubscriptions.add(callback);
                }
            } else if (v == sendCodeButton) {
                if (phoneEdit.getText() == null || ViewUtils.isEmptyText(phoneEdit)) {
                    Toast.makeText(ApplyInstallActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    String mobile = phoneEdit.getText().toString();
                    if (!DensityUtils.isPhoneNumber(mobile)) {
                        Toast.makeText(ApplyInstallActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    } else {
                        // signed request for the verification code
                        final String stamp = ViewUtils.buildString(new StringBuilder(), "");
                        // The same stamp string is signed together with the mobile number and also
                        // sent next to the digest, so both must come from this one value.
                        final String digest = PushUtils.md5Signature(stamp, mobile);
                        Observable<String> getSmsVerificationCode = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getSmsVerificationCode(mobile, "2", digest, stamp);
                        final LoadingSubscriber callback = new SmsSendCallback(ApplyInstallActivity.this, ApplyInstallActivity.this, true);
                        ServiceFactory.execute(getSmsVerificationCode, callback);
                        smsCallback = callback;
                        eventSubscriptions.add(callback);
                    }
                }
                // Focus moves to the code field after every click on the send button, including
                // clicks that only showed a toast.
                codeEdit.setFocusable(true);
                codeEdit.setFocusableInTouchMode(true);
                codeEdit.requestFocus();
                codeEdit.requestFocusFromTouch();
            } else if (v == typeSelectText) {
                PushUtils.hideKeyboard(ApplyInstallActivity.this);
                if (typeNames.size() == 0) {
                    ToastUtil.showToast(ApplyInstallActivity.this, "数据为空", null, 0);
                } else {
                    // Built once like the area picker, here with typeNames and two nulls.
                    if (typePicker == null) {
                        HouseTypeSelectListener selectListener = new HouseTypeSelectListener(ApplyInstallActivity.this);
                        PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
                        pickerOptions.context = ApplyInstallActivity.this;
                        pickerOptions.optionsSelectListener = selectListener;
                        typePicker = new OptionsPickerView<>(pickerOptions);
                        typePicker.setPicker(typeNames, null, null);
                    }
                    typePicker.show();
                }
            }
        }
    };

    public View backButton;
    public TextView typeSelectText;
    public TextView submitButton;
    public EditText nameEdit, phoneEdit, idEdit, addressEdit, codeEdit, remarkEdit;
    public TextView sendCodeButton, areaButton;
    public TextView descriptionText;

    public CountDownTimer smsTimer;

    public ApplyInstallTypeResp installType;

    public int selectedIndex = 1;
    public ArrayList<String> typeNames = new ArrayList<>();
    public OptionsPickerView typePicker;

    public LoadingSubscriber smsCallback;
    public LoadingSubscriber registerCallback;
    public LoadingSubscriber areaCallback;

    /**
     * Each list nests one level deeper than the one before. They are passed together when the area
     * picker is first built, and nothing in this class fills them.
     */
    public OptionsPickerView areaPicker = null;
    public ArrayList<String> areaNames = new ArrayList<>();
    public ArrayList<ArrayList<String>> areaGroups = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> areaSubGroups = new ArrayList<>();

    public InstallAreaListResp selectedArea;
    public ArrayList<InstallAreaListResp> areaList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_install);
        Object obj = getIntent().getSerializableExtra("installType");
        // Without the extra the screen closes and returns at once, before any view is looked up.
        if (obj == null) {
            finish();
            return;
        }
        // Read a second time for the cast; obj has already shown the extra is present.
        installType = (ApplyInstallTypeResp) getIntent().getSerializableExtra("installType");
        backButton = findViewById(R.id.back_button);
        nameEdit = findViewById(R.id.name_edit);
        typeSelectText = findViewById(R.id.type_select_text);
        idEdit = findViewById(R.id.id_edit);
        addressEdit = findViewById(R.id.address_edit);
        remarkEdit = findViewById(R.id.remark_edit);
        areaButton = findViewById(R.id.area_button);
        submitButton = findViewById(R.id.apply_button);
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        sendCodeButton = findViewById(R.id.send_code_button);
        descriptionText = findViewById(R.id.description_text);

        descriptionText.setText("" + installType.getDescription());

        // A 60 000 ms countdown in 1 000 ms steps, so sixty seconds in one-second steps. It is
        // created here but not started anywhere in this class.
        smsTimer = new SmsCountDownTimer(this, 60000L, 1000L);

        backButton.setOnClickListener(clickListener);
        areaButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        typeSelectText.setOnClickListener(clickListener);

        Observable<String> getCommunityTree = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getCommunityTree();
        final LoadingSubscriber callback = new AreaListCallback(this, this, true);
        ServiceFactory.execute(getCommunityTree, callback);
        areaCallback = callback;
        eventSubscriptions.add(areaCallback);

        // The type picker's options are these two fixed labels, added after the area request has
        // started.
        typeNames.add("一手房东");
        typeNames.add("二手房东");
    }

    @Override
    public void onDestroy() {
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        super.onDestroy();
    }
}
