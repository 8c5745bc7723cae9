/*
 * Shows the signed-in user's profile and, when the stored bind type is 3, the rented room's
 * details, the audit state of a pending profile-update application and the attachment photos.
 * onCreate reads roomId and buildName from the launching intent, finds the views, wires every
 * clickable view to one debounced listener, then calls initData. initData starts the user-detail
 * request, handled by UserInfoLoadCallback, and for bind type 3 also calls loadRoomDetail, whose
 * success callback stores roomDetail and fills the rent, audit and attachment sections. The click
 * handlers read the shared fields userDetail and roomDetail, so the pickers stay inert until
 * userDetail is set.
 */
package com.lorlemex.rentalhouse.view.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.push.util.PushUtils;
import app.ui.feedback.DebouncedClickListener;
import app.event.FinishEvent;
import image.load.ImageLoader;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.userinfo.BuildPickerListener;
import app.userinfo.ImagePreviewClickListener;
import app.userinfo.RoomPickerListener;
import app.userinfo.UserInfoLoadCallback;
import app.userinfo.UserInfoRefreshListener;
import app.util.ViewUtils;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.PersonUnAuditApplyListItemResp;
import com.lorlemex.rentalhouse.bean.resp.RoomDetailResp;
import com.lorlemex.rentalhouse.bean.resp.UserDetailResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

import rx.Observable;

import java.util.ArrayList;

/**
 * 个人信息
 */

public class UserInfoActivity extends BaseActivity {
    public static final int INITIAL_INDEX = 0;
    public View backButton;
    public TextView phoneText;
    public TextView genderText;
    public TextView nicknameText;
    public TextView addressText;
    public TextView emailText;
    public SpringView springView;
    public View roomPickerView;//房间选择
    public View buildPickerView;//楼盘选择
    public View rentInfoLayout;//租房信息
    public View auditInfoLayout;//审核信息
    public View reasonLayout;//驳回原因
    public View extraLayout;//附件
    public TextView statusText;//状态
    public TextView reasonText;//驳回原因
    public TextView buildNameText;//楼盘
    public TextView roomNameText;//房间
    public TextView accessPeriodText;//出入
    public CustomRoundAngleImageView faceImage;// 头像
    public ImageView idCardBackImage;//反面
    public ImageView idCardFrontImage;//正面
    public RecyclerView attachmentList;
    public AttachmentAdapter attachmentAdapter;
    /**
     * Backing list for AttachmentAdapter, read by position; loadRoomDetail replaces its content
     * with the response URLs on every successful load.
     */
    public ArrayList<String> attachmentUrls = new ArrayList<>();
    /**
     * Not assigned by code in this class; the picker branches, the image preview branches and
     * getLoginPhone check it for null before use.
     */
    public UserDetailResp userDetail;
    /**
     * Set only by a successful loadRoomDetail response; the three image preview branches read its
     * pending update application.
     */
    public RoomDetailResp roomDetail;//房间详情
    public String cellphone;
    public LinearLayout statusLayout;//审核状态
    public ImageView statusIcon;//审核图标
    public TextView statusHintText;//审核提示
    public TextView reEditButton;
    public TextView editInfoButton;
    /**
     * The build and room option lists handed to the pickers; no code in this class fills them.
     */
    public ArrayList<String> buildOptions;
    public ArrayList<String> roomOptions;
    public int selectedIndex;
    public String roomId;
    public String buildName;
    /**
     * One debounced listener shared by every clickable view; onSingleClick chooses a branch by
     * comparing the clicked view's identity with the stored view fields.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == buildPickerView) {
                // The picker opens only once userDetail is set, so taps made before it is set do
                // nothing.
                if (userDetail != null) {
                    BuildPickerListener listener = new BuildPickerListener(UserInfoActivity.this);
                    // The options object gets this activity as context and the listener as its
                    // options listener before the picker is built from it; the picker then
                    // receives buildOptions as its first list, with null for the other two.
                    PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
                    options.context = UserInfoActivity.this;
                    options.optionsSelectListener = listener;
                    OptionsPickerView<String> picker = new OptionsPickerView<>(options);
                    picker.setPicker(buildOptions, null, null);
                    picker.show();
                }
            } else if (v == roomPickerView) {
                if (userDetail != null) {
                    // Same setup as the building branch, with RoomPickerListener and roomOptions.
                    RoomPickerListener listener = new RoomPickerListener(UserInfoActivity.this);
                    PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
                    options.context = UserInfoActivity.this;
                    options.optionsSelectListener = listener;
                    OptionsPickerView<String> picker = new OptionsPickerView<>(options);
                    picker.setPicker(roomOptions, null, null);
                    picker.show();
                }

            } else if (v == editInfoButton || v == reEditButton) {
                // getLoginPhone yields an empty string when userDetail is missing or its cellphone
                // does not contain the saved login phone, so editing is refused with a toast
                // instead of opening the editor.
                if (getLoginPhone().equals("")) {
                    Toast.makeText(UserInfoActivity.this, "登录手机与个人信息手机号不符,请重新登录获取信息", Toast.LENGTH_SHORT).show();
                } else {
                    // The editor receives the same buildName and roomId this screen was opened
                    // with, unchanged.
                    Intent intent = new Intent(UserInfoActivity.this, UserInfoEditActivity.class);
                    intent.putExtra("buildName", buildName);
                    intent.putExtra("roomId", roomId);
                    startActivity(intent);
                }


            } else if (v == faceImage && userDetail != null) {
                // Each preview branch shows exactly one image: the pending application's new URL
                // when it is non-null and non-empty, otherwise the current URL from userDetail.
                // For example, an application whose new face URL is empty falls back to
                // userDetail's face URL. The preview opens at index 0.
                PersonUnAuditApplyListItemResp unAudit = roomDetail == null ? null : roomDetail.getUserInfoUpdateApply();
                ArrayList<String> list = new ArrayList<>();
                if (unAudit != null && unAudit.getNewFaceUrl() != null && !unAudit.getNewFaceUrl().equals("")) {
                    list.add(ViewUtils.newBuilder("").append(unAudit.getNewFaceUrl()).toString());
                } else {
                    list.add(ViewUtils.newBuilder("").append(userDetail.getFaceUrl()).toString());
                }
                ImagesPreviewActivity.start(UserInfoActivity.this, list, 0);
            } else if (v == idCardBackImage && userDetail != null) {
                // Same fallback rule as the face preview, applied to the back-side ID card image.
                PersonUnAuditApplyListItemResp unAudit = roomDetail == null ? null : roomDetail.getUserInfoUpdateApply();
                ArrayList<String> list = new ArrayList<>();
                if (unAudit != null && unAudit.getNewIdCardUrlBack() != null && !unAudit.getNewIdCardUrlBack().equals("")) {
                    list.add(ViewUtils.newBuilder("").append(unAudit.getNewIdCardUrlBack()).toString());
                } else {
                    list.add(ViewUtils.newBuilder("").append(userDetail.getIdCardUrlBack()).toString());
                }
                ImagesPreviewActivity.start(UserInfoActivity.this, list, 0);
            } else if (v == idCardFrontImage && userDetail != null) {
                // Same fallback rule, applied to the front-side ID card image.
                PersonUnAuditApplyListItemResp unAudit = roomDetail == null ? null : roomDetail.getUserInfoUpdateApply();
                ArrayList<String> list = new ArrayList<>();
                if (unAudit != null && unAudit.getNewIdCardUrlFront() != null && !unAudit.getNewIdCardUrlFront().equals("")) {
                    list.add(ViewUtils.newBuilder("").append(unAudit.getNewIdCardUrlFront()).toString());
                } else {
                    list.add(ViewUtils.newBuilder("").append(userDetail.getIdCardUrlFront()).toString());
                }
                ImagesPreviewActivity.start(UserInfoActivity.this, list, 0);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The light status bar flag is set on the decor view before super.onCreate and before the
        // content view is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // Either extra may be absent. Both are forwarded unchanged to the editor, roomId can key
        // the room request, and buildName is what loadRoomDetail displays as the building.
        roomId = getIntent().getStringExtra("roomId");
        buildName = getIntent().getStringExtra("buildName");

        // 初始化控件
        backButton = findViewById(R.id.back_button);
        findViewById(R.id.nav_center);
        findViewById(R.id.nav_right);
        findViewById(R.id.nav_left);
        phoneText = findViewById(R.id.phone);
        genderText = findViewById(R.id.gender);
        nicknameText = findViewById(R.id.nickname);
        addressText = findViewById(R.id.address);
        emailText = findViewById(R.id.email);

        // 楼盘、房间与时间信息
        buildPickerView = findViewById(R.id.build_picker_view);
        buildNameText = findViewById(R.id.build_name);
        roomPickerView = findViewById(R.id.room_picker_view);
        roomNameText = findViewById(R.id.room_name);
        accessPeriodText = findViewById(R.id.time);
        statusText = findViewById(R.id.authno);//审核状态
        reasonText = findViewById(R.id.reason);//驳回原因

        //附件信息
        faceImage = findViewById(R.id.img_1);//照片
        idCardBackImage = findViewById(R.id.img_2);//反面
        idCardFrontImage = findViewById(R.id.img_3);//正面


        editInfoButton = findViewById(R.id.edit_info_button);//编辑个人信息
        attachmentList = findViewById(R.id.photo_container);//照片
        EditText contract = findViewById(R.id.contract);
        TextView attach = findViewById(R.id.btnselect);//附件

        //布局
        rentInfoLayout = findViewById(R.id.rent_info_layout);//租房信息
        auditInfoLayout = findViewById(R.id.audit_info_layout);//审核信息
        reasonLayout = findViewById(R.id.reasonLayout);//驳回原因
        extraLayout = findViewById(R.id.extra_layout);//附件

        //审核
        statusLayout = findViewById(R.id.statusLayout);//审核状态
        statusIcon = findViewById(R.id.statusIcon);//审核状态图标
        statusHintText = findViewById(R.id.statusHintText);//审核提示
        reEditButton = findViewById(R.id.reEditButton);
        // The footer is set but then disabled, so only pull-down refresh runs, through
        // UserInfoRefreshListener.
        springView = findViewById(R.id.input_swipe_refresh_layout);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new UserInfoRefreshListener(this));
        springView.setEnableFooter(false);

        // 绑定事件
        backButton.setOnClickListener(clickListener);
        buildPickerView.setOnClickListener(clickListener);
        roomPickerView.setOnClickListener(clickListener);
        editInfoButton.setOnClickListener(clickListener);
        reEditButton.setOnClickListener(clickListener);
        faceImage.setOnClickListener(clickListener);
        idCardBackImage.setOnClickListener(clickListener);
        idCardFrontImage.setOnClickListener(clickListener);

        // 加载数据
        initData();
    }

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        // Any FinishEvent closes this screen; the event is cast, but nothing in it is read.
        subscribeEvent(FinishEvent.class, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                FinishEvent event = (FinishEvent) o;
                finish();
            }
        });
    }

    /**
     * Returns the PushUtils phone only when userDetail has a non-empty cellphone containing it,
     * and an empty string otherwise. For example, a saved phone "12345" with a cellphone of
     * "0012345" returns "12345", while a cellphone of "54321" returns "".
     */
    public final String getLoginPhone() {
        String loginPhone = PushUtils.getPhone(this);
        if (userDetail != null && !TextUtils.isEmpty(userDetail.getCellphone()) && userDetail.getCellphone().contains(loginPhone)) {
            return loginPhone;
        }
        return "";
    }


    /**
     * Callback of the latest user-detail request; initData sets it and also adds it to
     * eventSubscriptions.
     */
    public LoadingSubscriber userCallback;

    /**
     * 加载详情
     */
    public final void loadRoomDetail(String roomId) {

        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getEstateUserDetail(roomId);
        LoadingSubscriber<RoomDetailResp> callback = new LoadingSubscriber<RoomDetailResp>(this, true) {
            @Override
            public void onSuccess(RoomDetailResp result) {
                if (result != null) {
                    roomDetail = result;

                    //当前楼盘
                    ViewUtils.setText(ViewUtils.newBuilder(""), buildName, buildNameText);
                    //当前房间
                    roomNameText.setText(ViewUtils.newBuilder("").append(roomDetail.getRoomName()).toString());
                    //租期
                    accessPeriodText.setText(PushUtils.formatDate(roomDetail.getAccessStartDate()) + "-" + PushUtils.formatDate(roomDetail.getAccessEndDate()));

                    // Without a pending update application, the audit section stays hidden and the
                    // status, reason and button handling below is skipped.
                    if (roomDetail.getUserInfoUpdateApply() == null) {
                        auditInfoLayout.setVisibility(View.GONE);
                        auditInfoLayout.setVisibility(View.GONE);
                    } else {
                        // Status 1 (waiting) hides both edit buttons, 2 (rejected) shows only the
                        // re-edit button, and 3 (approved) hides the status banner and shows the
                        // edit button. Any other value keeps the label 未知 and leaves banner and
                        // button visibility as they were.
                        String status = "未知";
                        switch (roomDetail.getUserInfoUpdateApply().getStatus()) {
                            case 1:
                                statusText.setTextColor(ContextCompat.getColor(UserInfoActivity.this, R.color.draw_orange));
                                status = "等待审核";
                                statusLayout.setVisibility(View.VISIBLE);
                                statusIcon.setImageResource(R.mipmap.audit);
                                statusHintText.setText("资料审核中");
                                reEditButton.setVisibility(View.GONE);
                                editInfoButton.setVisibility(View.GONE);
                                break;
                            case 2:
                                statusText.setTextColor(ContextCompat.getColor(UserInfoActivity.this, R.color.draw_orange));
                                status = "已拒绝";
                                statusLayout.setVisibility(View.VISIBLE);
                                statusIcon.setImageResource(R.mipmap.audit_fail);
                                statusHintText.setText("资料审核失败");
                                reEditButton.setVisibility(View.VISIBLE);
                                editInfoButton.setVisibility(View.GONE);

                                break;
                            case 3:
                                statusText.setTextColor(ContextCompat.getColor(UserInfoActivity.this, R.color.draw_red));
                                status = "已通过";
                                statusLayout.setVisibility(View.GONE);
                                editInfoButton.setVisibility(View.VISIBLE);
                                break;
                        }
                        ViewUtils.setText(ViewUtils.newBuilder(""), status, statusText);


                        // The rejection reason row is hidden only for status 3; for status 1, 2 or
                        // an unknown value it is shown, with the application's reason text.
                        if (roomDetail.getUserInfoUpdateApply().getStatus() == 3) {
                            reasonLayout.setVisibility(View.GONE);
                        } else {
                            reasonLayout.setVisibility(View.VISIBLE);
                        }
                        //驳回原因
                        reasonText.setText(ViewUtils.newBuilder("").append(roomDetail.getUserInfoUpdateApply().getReason()).toString());
                    }


                    //附件

                    if (attachmentUrls == null) {
                        attachmentUrls = new ArrayList<>();
                    }
                    attachmentUrls.clear();
                    attachmentUrls.addAll(roomDetail.getAttachmentUrls());
                    ViewUtils.setupLayoutManager(2, 1, attachmentList);
                    attachmentList.setItemAnimator(new DefaultItemAnimator());
                    attachmentAdapter = new AttachmentAdapter();
                    attachmentList.setAdapter(attachmentAdapter);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, boolean isFilter) {
            }

            @Override
            public void onCancelled() {
            }
        };

        // The callback is added to eventSubscriptions right after the request starts, in the same
        // way initData registers the user-detail callback.
        ServiceFactory.execute(call, callback);
        eventSubscriptions.add(callback);
    }

    /**
     * For bind type 3, the room request is keyed by cellphone when it is non-empty, otherwise by
     * roomId; if both are empty, no room request is made. Other bind types hide the edit button,
     * both pickers and all rental sections. The user-detail request runs afterwards in every case.
     */
    public final void initData() {
        // 绑定类型为 3 时加载房间详情
        if (PushUtils.getBindType(this) == 3) {

            if (!TextUtils.isEmpty(cellphone)) {
                loadRoomDetail(cellphone);
            } else if (!TextUtils.isEmpty(roomId)) {
                loadRoomDetail(roomId);
            }

        } else {
            editInfoButton.setVisibility(View.GONE);
            // 隐藏选择框
            buildPickerView.setVisibility(View.GONE);
            roomPickerView.setVisibility(View.GONE);
            // 隐藏租房信息
            rentInfoLayout.setVisibility(View.GONE);
            auditInfoLayout.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
        }
        // 加载数据
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserDetail();
        // UserInfoLoadCallback receives this activity in both of its first two arguments, together
        // with the true flag.
        UserInfoLoadCallback callback = new UserInfoLoadCallback(this, this, true);
        ServiceFactory.execute(call, callback);
        userCallback = callback;
        eventSubscriptions.add(callback);

    }

    /**
     * Grid adapter over the outer attachmentUrls list. Item ids are positions, and each item's
     * remove and badge views are always hidden, so items can only be viewed.
     */
    public class AttachmentAdapter extends RecyclerView.Adapter {
        public UserInfoActivity activity = UserInfoActivity.this;
        public class AttachmentViewHolder extends RecyclerView.ViewHolder {
            public AttachmentAdapter adapter = AttachmentAdapter.this;
            public CustomRoundAngleImageView photoImage;
            public View removeView;
            public View badgeView;

            public AttachmentViewHolder(View itemView) {
                super(itemView);
                photoImage = itemView.findViewById(R.id.photoImage);
                removeView = itemView.findViewById(R.id.removeView);
                badgeView = itemView.findViewById(R.id.badgeView);
            }
        }

        private UserInfoActivity getActivity() {
            return UserInfoActivity.this;
        }

        @Override
        public int getItemCount() {
            // Counts the outer list directly, so once the adapter is set again after
            // loadRoomDetail's appends, the count includes them.
            return attachmentUrls.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            AttachmentViewHolder holder = (AttachmentViewHolder) h;

            // Displays the URL at this position with the loader's default options. Tapping the
            // image is handled by ImagePreviewClickListener, built from the holder and the
            // position.
            ImageLoader.fromView(holder.photoImage).display(getActivity().attachmentUrls.get(position), holder.photoImage, ImageLoader.defaultOptions, null);
            holder.photoImage.setOnClickListener(new ImagePreviewClickListener(holder, position));
            holder.removeView.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.GONE);


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so layout parameters on the item layout's root are not
            // applied.
            View view = View.inflate(parent.getContext(), R.layout.image_pick_item, null);
            return new AttachmentViewHolder(view);
        }

    }
}
