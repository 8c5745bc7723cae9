/*
 * Runs the screen that invites someone to bind to a room in a building. It reads the building,
 * apply and bind settings from the launching intent, requests the building's details, and lets the
 * user pick a room plus lease and gate dates. It then validates the form and sends either a create
 * or an update request. One debounced click listener routes every tap. The room list, chosen dates
 * and phone-to-apply-id map are public fields that the callback classes and the static helpers
 * share. The share helper registered in onCreate is unregistered in onDestroy.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.CreateApplyReq;
import com.lorlemex.rentalhouse.bean.resp.RoomsItemResp;
import com.lorlemex.rentalhouse.wxapi.WXShare;

import net.ellazo.ApiService;
import net.ellazo.AppConfig;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.DensityUtils;
import app.share.ShareListener;
import app.ui.callback.DateSelectListener;
import app.ui.callback.InviteCreateCallback;
import app.ui.callback.InviteEditCallback;
import app.ui.callback.InviteRoomListCallback;
import app.ui.callback.OptionSelectListener;
import app.util.ViewUtils;
import app.push.util.PushUtils;

import rx.Observable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class InviteActivity extends BaseActivity {

    /**
     * Fallback for bindType and bindStatus when the intent lacks those extras; 0 is not 3, so the
     * lease rows stay hidden and lease dates are not required.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Builds the invitation page link on AppConfig.baseUrl from the activity's building, room and
     * bind fields, the given applyId and the user id from PushUtils. Only the building and room
     * names are URL-encoded as UTF-8, so "A B" becomes "A+B". If encoding throws, the raw name is
     * kept, and a null name is appended as the text "null".
     */
    public static String buildShareUrl(InviteActivity activity, String applyId) {
        String buildingName = activity.buildingName;
        String roomName = activity.roomName;
        if (!TextUtils.isEmpty(buildingName)) {
            try {
                buildingName = URLEncoder.encode(activity.buildingName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(activity.roomName)) {
            try {
                roomName = URLEncoder.encode(activity.roomName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringBuilder sbShareUrl = new StringBuilder();
        sbShareUrl.append(AppConfig.baseUrl).append("/tenantportal/#/invitation")
                .append("?isShare=").append(true)
                .append("&applyId=").append(applyId)
                .append("&buildingId=").append(activity.buildingId)
                .append("&buildingName=").append(buildingName)
                .append("&roomId=").append(activity.roomId)
                .append("&roomName=").append(roomName)
                .append("&bindType=").append(activity.bindType)
                .append("&bindStatus=").append(activity.bindStatus)
                .append("&creatorId=").append(PushUtils.getUserId(activity));
        return sbShareUrl.toString();
    }

    /**
     * Builds the share message line by line. The address and room lines each end in a newline and
     * are skipped when empty. The trimmed name comes last, with no newline, and only when the name
     * field holds non-blank text. Example: building "X", no room and name " Li " give
     * "地址：X\n姓名：Li".
     */
    public static String buildShareText(InviteActivity activity) {
        StringBuilder finalStr = new StringBuilder();
        if (!TextUtils.isEmpty(activity.buildingName)) {
            finalStr.append("地址：").append(activity.buildingName).append("\n");
        }
        if (!TextUtils.isEmpty(activity.roomName)) {
            finalStr.append("房号：").append(activity.roomName).append("\n");
        }
        if (activity.nameInput.getText() != null
                && !ViewUtils.isEmptyText(activity.nameInput)
                && !ViewUtils.isBlankText(activity.nameInput)) {
            finalStr.append("姓名：").append(activity.nameInput.getText().toString().trim());
        }

        return finalStr.toString();
    }


    /**
     * Rewrites all four date labels from the stored date strings, each through
     * ViewUtils.setText with a fresh builder, so every label matches its field after any call.
     */
    public static void refreshDateTexts(InviteActivity activity) {
        ViewUtils.setText(new StringBuilder(), activity.leaseStartDate, activity.leaseStartText);
        ViewUtils.setText(new StringBuilder(), activity.leaseEndDate, activity.leaseEndText);
        ViewUtils.setText(new StringBuilder(), activity.gateStartDate, activity.gateStartText);
        ViewUtils.setText(new StringBuilder(), activity.gateEndDate, activity.gateEndText);
    }


    public View backButton;
    public EditText phoneInput;
    public EditText nameInput;
    public View roomSelectRow;
    public TextView roomText;
    public View leaseStartRow;
    public View leaseEndRow;
    public TextView leaseStartText;
    public TextView leaseEndText;
    public View gateStartRow;
    public View gateEndRow;
    public TextView gateStartText;
    public TextView gateEndText;
    public View submitButton;
    public EditText validityDayInput;

    /**
     * Each request's callback is kept here and also added to eventSubscriptions, which ties it to
     * the activity's subscription list.
     */
    public LoadingSubscriber buildingCallback;   // 获取楼栋详情返回
    public LoadingSubscriber createCallback;     // 发送邀请返回
    public LoadingSubscriber updateCallback;     // 再次邀请返回
    public LoadingSubscriber pendingCallback;
    public WXShare wxShare;

    public String applyId;
    public String buildingId;
    public String buildingName;
    public String roomId;
    public String roomName;
    public int bindType;
    public int bindStatus;

    /**
     * Starts empty; the room picker lists each entry's estate name in this list's order.
     */
    public ArrayList<RoomsItemResp> rooms = new ArrayList<>();
    /**
     * Dates start as empty strings, not null, so the TextUtils.isEmpty checks in validation and
     * showDatePicker treat "not chosen" the same way.
     */
    public String leaseStartDate = "";
    public String leaseEndDate = "";
    public String gateStartDate = "";
    public String gateEndDate = "";

    /**
     * Maps a trimmed phone number to an existing apply id. A hit makes submit update instead of
     * create, and updateInvite takes its id from here when applyId is empty.
     */
    public HashMap<String, String> applyIdByPhone = new HashMap<>();

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == submitButton) {
                // Checks run in a fixed order and only the first failure is toasted: phone
                // present, phone format, name present, room chosen, then, for bindType 3 only,
                // both lease dates.
                if (phoneInput.getText() == null
                        || ViewUtils.isEmptyText(phoneInput)
                        || ViewUtils.isBlankText(phoneInput)) {
                    Toast.makeText(InviteActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (!DensityUtils.isPhoneNumber(phoneInput.getText().toString())) {
                    Toast.makeText(InviteActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                } else if (nameInput.getText() == null
                        || ViewUtils.isEmptyText(nameInput)
                        || ViewUtils.isBlankText(nameInput)) {
                    Toast.makeText(InviteActivity.this, "请填写姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(roomId)) {
                    Toast.makeText(InviteActivity.this, "请选择房间", Toast.LENGTH_SHORT).show();
                } else if (bindType == 3 && (TextUtils.isEmpty(leaseStartDate) || TextUtils.isEmpty(leaseEndDate))) {
                    Toast.makeText(InviteActivity.this, "请选择租赁期", Toast.LENGTH_SHORT).show();
                } else {
                    // The lookup uses the trimmed phone. A new invite is created only when neither
                    // the intent's applyId nor a mapped id exists; otherwise the existing invite
                    // is updated.
                    String applyIdShow = applyIdByPhone.get(phoneInput.getText().toString().trim());
                    if (TextUtils.isEmpty(applyId) && TextUtils.isEmpty(applyIdShow)) {
                        createInvite();
                    } else {
                        updateInvite();
                    }
                }
            } else if (v == roomSelectRow) {
                PushUtils.hideKeyboard(InviteActivity.this);
                if (rooms != null) {
                    // Names are collected in the same order as rooms, so a position in the picker
                    // lines up with the same position in the list.
                    final ArrayList<String> items = new ArrayList<>();
                    for (int i=0; i<rooms.size(); i++) {
                        items.add(rooms.get(i).getEstateName());
                    }
                    OptionSelectListener listener = new OptionSelectListener(InviteActivity.this);
                    PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
                    pickerOptions.context = InviteActivity.this;
                    pickerOptions.optionsSelectListener = listener;
                    OptionsPickerView<String> picker = new OptionsPickerView<>(pickerOptions);
                    picker.setPicker(items, null, null);
                    picker.show();
                }

            } else if (v == leaseStartRow) {
                PushUtils.hideKeyboard(InviteActivity.this);
                // Types 1 to 4 stand for lease start, lease end, gate start and gate end;
                // showDatePicker and DateSelectListener both receive this number.
                showDatePicker(InviteActivity.this, 1);
            } else if (v == leaseEndRow) {
                showDatePicker(InviteActivity.this, 2);
            } else if (v == gateStartRow) {
                showDatePicker(InviteActivity.this, 3);
            } else if (v == gateEndRow) {
                showDatePicker(InviteActivity.this, 4);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the light status bar flag, which makes the status bar icons dark over this screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // roomId and roomName are not read from the intent. They stay null until set elsewhere,
        // and submit refuses while roomId is empty.
        buildingId = getIntent().getStringExtra("buildingId");
        buildingName = getIntent().getStringExtra("buildingName");
        applyId = getIntent().getStringExtra("applyId");
        bindType = getIntent().getIntExtra("bindType", DEFAULT_VALUE);
        bindStatus = getIntent().getIntExtra("bindStatus", DEFAULT_VALUE);
        backButton = findViewById(R.id.authenticate_back);
        phoneInput = findViewById(R.id.authenticate_invite_phone);
        nameInput = findViewById(R.id.authenticate_invite_name);
        roomSelectRow = findViewById(R.id.authenticate_room_select);
        roomText = findViewById(R.id.authenticate_room_text);
        leaseStartRow = findViewById(R.id.authenticate_lease_start_row);
        leaseEndRow = findViewById(R.id.authenticate_lease_end_row);
        leaseStartText = findViewById(R.id.authenticate_lease_start_text);
        leaseEndText = findViewById(R.id.authenticate_lease_end_text);
        gateStartRow = findViewById(R.id.authenticate_gate_start_row);
        gateEndRow = findViewById(R.id.authenticate_gate_end_row);
        gateStartText = findViewById(R.id.authenticate_gate_start_text);
        gateEndText = findViewById(R.id.authenticate_gate_end_text);
        submitButton = findViewById(R.id.authenticate_invite_submit);
        validityDayInput = findViewById(R.id.authenticate_validity_day_input);

        // The lease rows are shown only for bindType 3, which is also the only type for which
        // submit requires lease dates.
        if (bindType == 3) {
            leaseStartRow.setVisibility(View.VISIBLE);
            leaseEndRow.setVisibility(View.VISIBLE);
        } else {
            leaseStartRow.setVisibility(View.GONE);
            leaseEndRow.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        roomSelectRow.setOnClickListener(clickListener);
        leaseStartRow.setOnClickListener(clickListener);
        leaseEndRow.setOnClickListener(clickListener);
        gateStartRow.setOnClickListener(clickListener);
        gateEndRow.setOnClickListener(clickListener);

        // 获取楼栋详情
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getRoomsByBuilding(buildingId);
        // Requests the building's details with the intent's buildingId. The callback receives this
        // activity and is tracked like the other requests.
        InviteRoomListCallback callback = new InviteRoomListCallback(this, this, true);
        ServiceFactory.execute(call, callback);
        buildingCallback = callback;
        eventSubscriptions.add(callback);

        // 分享
        wxShare = new WXShare(this);
        // Registration here is paired with unregister in onDestroy. The listener toasts on
        // success, on cancel, or on failure with the returned message.
        wxShare.register();
        wxShare.setListener(new ShareListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(InviteActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(InviteActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String errMsg) {
                Toast.makeText(InviteActivity.this, "分享失败：" + errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 做邀请操作
    private void createInvite() {
        // Validity days come from the input after trimming, so " 14 " becomes 14. A blank or empty
        // field falls back to 7. Unlike the update request, this one also carries buildingId and
        // buildingName.
        int validityDay;
        if (validityDayInput.getText() != null
                && !ViewUtils.isEmptyText(validityDayInput)
                && !ViewUtils.isBlankText(validityDayInput)) {
            try {
                validityDay = Integer.parseInt(validityDayInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(InviteActivity.this, "有效天数格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            validityDay = 7;
        }
        CreateApplyReq req = new CreateApplyReq();
        req.setRoomId(roomId);
        req.setCellphone(phoneInput.getText().toString().trim());
        req.setName(nameInput.getText().toString().trim());
        req.setBindType(bindType);
        req.setLeaseStartDate(leaseStartDate);
        req.setLeaseEndDate(leaseEndDate);
        req.setAccessStartDate(gateStartDate);
        req.setAccessEndDate(gateEndDate);
        req.setBuildingId(buildingId);
        req.setBuildingName(buildingName);
        // 选填
        req.setValidityDay(validityDay);

        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).createInvitation(req);
        InviteCreateCallback callback = new InviteCreateCallback(this, this, true, req);
        ServiceFactory.execute(call, callback);
        createCallback = callback;
        eventSubscriptions.add(callback);
    }

    // 做再次邀请操作
    private void updateInvite() {
        // Builds the same fields as createInvite, minus the building ones, plus an apply id. An
        // applyId from the intent wins over the one mapped from the phone.
        int validityDay;
        if (validityDayInput.getText() != null
                && !ViewUtils.isEmptyText(validityDayInput)
                && !ViewUtils.isBlankText(validityDayInput)) {
            try {
                validityDay = Integer.parseInt(validityDayInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(InviteActivity.this, "有效天数格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            validityDay = 7;
        }

        CreateApplyReq req = new CreateApplyReq();
        req.setRoomId(roomId);
        req.setCellphone(phoneInput.getText().toString().trim());
        req.setName(nameInput.getText().toString().trim());
        req.setBindType(bindType);
        req.setLeaseStartDate(leaseStartDate);
        req.setLeaseEndDate(leaseEndDate);
        req.setAccessStartDate(gateStartDate);
        req.setAccessEndDate(gateEndDate);
        req.setValidityDay(validityDay);
        // If neither source has an id, the map lookup yields null and the request is sent with a
        // null apply id; the submit check only sends updates when one of them is present.
        if (!TextUtils.isEmpty(applyId)) {
            req.setApplyId(applyId);
        } else {
            req.setApplyId(applyIdByPhone.get(phoneInput.getText().toString().trim()));
        }

        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).updateInvitation(req);
        InviteEditCallback callback = new InviteEditCallback(this, this, true, req);
        ServiceFactory.execute(call, callback);
        updateCallback = callback;
        eventSubscriptions.add(callback);
    }


    /**
     * Opens a date picker for the given type. The end pickers (2 and 4) refuse with a toast until
     * their matching start date is chosen. Only the end pickers get bounds: from the current
     * moment to the same moment 29 years later, so opening it in year Y allows dates up to year
     * Y+29. The start pickers get no bounds here.
     */
    public static void showDatePicker(InviteActivity activity, int type) {
        if (type == 2 && TextUtils.isEmpty(activity.leaseStartDate)) {
            Toast.makeText(activity, "请先选择租赁起始时间", Toast.LENGTH_SHORT).show();
        } else if (type == 4 && TextUtils.isEmpty(activity.gateStartDate)) {
            Toast.makeText(activity, "请先选择门禁有效期起始时间", Toast.LENGTH_SHORT).show();
        } else {
            DateSelectListener listener = new DateSelectListener(activity, type);
            PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
            options.context = activity;
            options.timeSelectListener = listener;
            if (type == 2 || type == 4) {
                Calendar minDate = Calendar.getInstance();
                Calendar maxDate = Calendar.getInstance();
                // maxDate changes only its year field, so the month, day and time stay those of
                // the moment the picker opens.
                maxDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR) + 29);
                options.startDate = minDate;
                options.endDate = maxDate;
            }
            TimePickerView dialog = new TimePickerView(options);
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and assumes onCreate reached wxShare.register, since wxShare
        // is used without a null check.
        wxShare.unregister();
    }
}
