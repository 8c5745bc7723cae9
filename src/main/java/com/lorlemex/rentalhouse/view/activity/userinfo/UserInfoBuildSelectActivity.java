/*
 * Lets the user pick a building and a room from the building list in the serialized UserDetailResp
 * passed as extra "info", then opens UserInfoActivity with the chosen buildName and roomId.
 * onCreate fills buildNames from every building and roomNames from the first building's rooms
 * only, and preselects the first building and room when both exist. The pickers are built the same
 * way as in UserInfoActivity, with BuildSelectListener and RoomSelectListener constructed from
 * this activity. A FinishEvent closes the screen.
 */
package com.lorlemex.rentalhouse.view.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.feedback.DebouncedClickListener;
import app.event.FinishEvent;
import app.userinfo.BuildSelectListener;
import app.userinfo.RoomSelectListener;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.BuildInfoResp;
import com.lorlemex.rentalhouse.bean.resp.UserDetailResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;

import java.util.ArrayList;

public class UserInfoBuildSelectActivity extends BaseActivity {
    public static final int INITIAL_INDEX = 0;
    public View backButton;
    public View roomPickerView;//房间选择
    public View buildPickerView;//楼盘选择
    public TextView buildNameText;//楼盘
    public TextView roomNameText;//房间
    public UserDetailResp userDetail;
    public String buildName;
    public String roomId;
    public TextView confirmButton;
    public ArrayList<String> buildNames;
    public ArrayList<String> roomNames;
    public int selectedIndex;
    /**
     * The confirm button forwards the current buildName and roomId, which are null unless onCreate
     * preselected them or they were set later.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == buildPickerView) {
                // The picker opens only when userDetail is set; onCreate returns early without it,
                // so this holds whenever the listener is bound.
                if (userDetail != null) {
                    BuildSelectListener listener = new BuildSelectListener(UserInfoBuildSelectActivity.this);
                    PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
                    options.context = UserInfoBuildSelectActivity.this;
                    options.optionsSelectListener = listener;
                    OptionsPickerView<String> picker = new OptionsPickerView<>(options);
                    picker.setPicker(buildNames, null, null);
                    picker.show();
                }
            } else if (v == roomPickerView) {
                if (userDetail != null) {
                    RoomSelectListener listener = new RoomSelectListener(UserInfoBuildSelectActivity.this);
                    PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
                    options.context = UserInfoBuildSelectActivity.this;
                    options.optionsSelectListener = listener;
                    OptionsPickerView<String> picker = new OptionsPickerView<>(options);
                    picker.setPicker(roomNames, null, null);
                    picker.show();
                }

            } else if (v == confirmButton) {
                Intent intent = new Intent(UserInfoBuildSelectActivity.this, UserInfoActivity.class);
                intent.putExtra("buildName", buildName);
                intent.putExtra("roomId", roomId);
                startActivity(intent);

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_build);
        Intent intent =getIntent();
        userDetail = (UserDetailResp) intent.getSerializableExtra("info");
        // A missing info extra returns before any view lookup or listener binding, leaving only
        // the bare layout with nothing clickable.
        if(userDetail==null) return;
        // 初始化控件
        backButton = findViewById(R.id.back_button);

        // 楼盘、房间与时间信息
        buildPickerView = findViewById(R.id.build_picker_view);
        buildNameText = findViewById(R.id.build_name);
        roomPickerView = findViewById(R.id.room_picker_view);
        roomNameText = findViewById(R.id.room_name);
        confirmButton = findViewById(R.id.btn_confirm);//确定
        // 绑定事件
        backButton.setOnClickListener(clickListener);
        buildPickerView.setOnClickListener(clickListener);
        roomPickerView.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        // 加载数据
        buildNames = new ArrayList<>();
        roomNames = new ArrayList<>();
        for (BuildInfoResp buildInfo : userDetail.getBuildingList()) {
            buildNames.add(buildInfo.getBuildingName());
        }

        // Room names come only from the first building. For example, building A with rooms 101 and
        // 102 plus building B gives buildNames [A, B] and roomNames [101, 102].
        if (userDetail.getBuildingList().size() > 0) {
            for (BuildInfoResp.BuildRoomInfo roomInfo : userDetail.getBuildingList().get(0).getRoomList()) {
                roomNames.add(roomInfo.getRoomName());
            }
        }

        if (buildNames.size() > 0) {
            buildNameText.setText(buildNames.get(0));
            // The building and room are preselected together only when the first building has at
            // least one room; with an empty room list, the building name is shown but buildName
            // and roomId stay unset.
            if (userDetail.getBuildingList().get(0).getRoomList().size() > 0) {
                roomNameText.setText(roomNames.get(0));
                buildName = userDetail.getBuildingList().get(0).getBuildingName();
                roomId = userDetail.getBuildingList().get(0).getRoomList().get(0).getRoomId();
            }

        }
    }

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        // Any FinishEvent closes this screen; the event's content is not read.
        subscribeEvent(FinishEvent.class, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                FinishEvent event = (FinishEvent) o;
                finish();
            }
        });
    }

}
