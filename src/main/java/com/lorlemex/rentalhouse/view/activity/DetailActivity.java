/*
 * Shows the details of one application for the person passed in the "info" extra and lets the
 * viewer submit an audit result for it. onCreate binds the views, sets up the pull container and
 * then calls loadDetail. loadDetail requests the detail and passes any non-null response to
 * showPageData, which fills the text rows, shows or hides optional rows and loads the face,
 * ID-card and attachment images. One debounced listener handles clicks: it either closes the
 * screen or calls submitApply with state 3 or 4. Both requests read the id from the person field,
 * so that field must be set before either request runs.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ViewUtils;
import app.ui.callback.SpringRefreshListener;
import app.ui.callback.PayApplyCallback;
import app.ui.callback.DetailFaceImageClickListener;
import app.ui.callback.IdCardFrontClickListener;
import app.ui.callback.IdCardBackPreviewClick;
import app.ui.callback.FaceImagePreviewClick;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.ApplyReq;
import com.lorlemex.rentalhouse.bean.resp.ApplyDetailResp;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;
import com.lorlemex.rentalhouse.widget.ScaleHeightFramLayout;

import app.ui.feedback.DebouncedClickListener;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import image.load.ImageLoader;
import net.ellazo.ApiService;

import rx.Observable;

public class DetailActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public SpringView springView;
    public View backView;
    public LoadingSubscriber detailCallback;
    public TextView nameView;
    public TextView bindTypeView;
    public TextView sexView;
    public TextView idCardView;
    public TextView phoneView;
    public TextView buildingView;
    public TextView roomView;
    public TextView leaseTimeView;
    public TextView statusView;
    public TextView reasonView;
    public CustomRoundAngleImageView faceImage;
    public ImageView idCardFrontImage;
    public ImageView idCardBackImage;
    public LinearLayout attachmentLayout;
    public LinearLayout sexLayout;
    /**
     * The last response passed to showPageData; it stays null until the first successful load.
     */
    public ApplyDetailResp applyDetail;
    public View confirmButton;
    public View refuseButton;
    public EditText opinionEdit;
    public LoadingSubscriber<ApplyDetailResp> auditCallback;
    public View auditButtonLayout;
    public View reasonLayout;
    public View auditLineLayout;
    public LinearLayout buildingLayout;
    public LinearLayout roomLayout;
    /**
     * Read from the "info" extra in onCreate. loadDetail and submitApply both dereference it, so
     * it must be non-null before they run.
     */
    public PersonListItemResp person;
    /**
     * Comes from the "leaseType" extra and is 0 when the extra is absent. Only the value 1 changes
     * the page, by hiding the sex row.
     */
    public int leaseType;
    public ScaleHeightFramLayout idCardFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        // The key "info" matches the one EnrollmentActivity.start writes, so the same person
        // object can be passed between screens.
        person = (PersonListItemResp) getIntent().getSerializableExtra("info");
        leaseType = getIntent().getIntExtra("leaseType", 0);
        backView = findViewById(R.id.close);
        findViewById(R.id.title);
        findViewById(R.id.list);
        findViewById(R.id.empty_view);
        nameView = findViewById(R.id.name);//姓名
        bindTypeView = findViewById(R.id.bind_type);//绑定类型
        sexView = findViewById(R.id.male);//性别
        idCardView = findViewById(R.id.id_card_num);//身份证号
        phoneView = findViewById(R.id.phone);//手机号
        buildingView = findViewById(R.id.building_info);//租赁住址（楼栋）
        roomView = findViewById(R.id.room_info);//租赁住址（房间）
        leaseTimeView = findViewById(R.id.time);//租赁开始结束时间
        statusView = findViewById(R.id.state);//绑定状态
        reasonView = findViewById(R.id.refused_reason);//拒绝理由
        reasonLayout = findViewById(R.id.refused_layout);//拒绝理由布局
        faceImage = findViewById(R.id.face_image);//人脸图片
        idCardFrontImage = findViewById(R.id.idcard_front);//身份证正面
        idCardBackImage = findViewById(R.id.idcard_back);//身份证背面
        attachmentLayout = findViewById(R.id.upload_images_layout);//上传的图片
        refuseButton = findViewById(R.id.refuse_pass);
        confirmButton = findViewById(R.id.confirm_pass);
        opinionEdit = findViewById(R.id.refused_content);//审核意见
        auditButtonLayout = findViewById(R.id.refuse_pass_layout);//审核按钮布局
        auditLineLayout = findViewById(R.id.line_pass_layout);//按钮间线布局
        idCardFrame = findViewById(R.id.fram_id_card);
        sexLayout = findViewById(R.id.sex_layout);//性别布局
        buildingLayout = findViewById(R.id.building_layout);//租赁房源布局
        roomLayout = findViewById(R.id.room_layout);//租赁房间布局


        springView = findViewById(R.id.spring);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringRefreshListener(this));
        // The footer is disabled right after it is set, so only the header end of the container
        // responds.
        springView.setEnableFooter(false);
        backView.setOnClickListener(clickListener);
        refuseButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        // This call comes last so that every view showPageData touches is already bound.
        loadDetail();

    }

    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate
     * attaches it to the back, refuse and confirm views.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view == backView) {
                DetailActivity.this.finish();
            } else if (view == refuseButton) {
                // The two audit buttons differ only in the state code they send: 4 (refused) for
                // refuseButton and 3 (approved) for confirmButton.
                submitApply(DetailActivity.this, 4);
            } else if (view == confirmButton) {
                submitApply(DetailActivity.this, 3);
            }
        }
    };

    public final void loadDetail() {
        // Persons whose bind status is 3 are requested with the second flag set to true, and all
        // others with false.
        boolean isRented = person.getBindStatus() == 3;
        Observable<String> request = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getApply(person.getId(), isRented);
        LoadingSubscriber<ApplyDetailResp> callback = new LoadingSubscriber<ApplyDetailResp>(this, true) {
            @Override
            public void onSuccess(ApplyDetailResp resp) {
                // All three outcomes call springView.onFinishFreshAndLoad(), so it runs whether the
                // request succeeds, fails or is cancelled.
                springView.onFinishFreshAndLoad();
                // A null response leaves the page as it was before the request.
                if (resp != null) {
                    showPageData(resp);
                }
            }

            @Override
            public void onFailure(int code, String msg, boolean isShowToast) {
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }
        };
        ServiceFactory.execute(request, callback);
        // The callback is kept in detailCallback and also added to the activity's
        // eventSubscriptions.
        detailCallback = callback;
        this.eventSubscriptions.add(callback);
    }

    /**
     * Fields with empty text mostly leave the current view text as it is. Optional rows (building,
     * room, reason, ID card) are hidden instead of being left blank.
     */
    private void showPageData(ApplyDetailResp resp) {
        applyDetail = resp;
        ApplyDetailResp detail = resp;
        if (!TextUtils.isEmpty(detail.getName())) nameView.setText(new StringBuilder().append(detail.getName()).toString());
        bindTypeView.setText(new StringBuilder().append(detail.getBindTypeStr()).toString());
        if (leaseType == 1) {
            sexLayout.setVisibility(View.GONE);
        } else {
            sexLayout.setVisibility(View.VISIBLE);
            // A value of 1 shows "男" and 0 shows "女". A null or any other value leaves the
            // previous text.
            if (detail.getMale() != null && detail.getMale() == 1) {
                sexView.setText("男");
            } else if (detail.getMale() != null && detail.getMale() == 0) {
                sexView.setText("女");
            }
        }
        if (!TextUtils.isEmpty(detail.getIdCardNum())) {
            if (!TextUtils.isEmpty(detail.getIdcardTypeStr())) {
                // With an ID number N and a type string T, the row shows "N(T)". Without T it
                // shows N alone.
                idCardView.setText(detail.getIdCardNum() + "(" + detail.getIdcardTypeStr() + ")");
            } else {
                idCardView.setText(detail.getIdCardNum() + "");
            }
        }
        if (!TextUtils.isEmpty(detail.getCellphone())) phoneView.setText(new StringBuilder().append(detail.getCellphone()).toString());

        if (!TextUtils.isEmpty(detail.getBuildingName())) {
            buildingLayout.setVisibility(View.VISIBLE);
            buildingView.setText(new StringBuilder().append(detail.getBuildingName()).toString());
        } else {
            buildingLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detail.getRoomName())) {
            roomLayout.setVisibility(View.VISIBLE);
            roomView.setText(new StringBuilder().append(detail.getRoomName()).toString());
        } else {
            roomLayout.setVisibility(View.GONE);
        }
        // Both dates are needed. For example, a start S and an end E show "S~E", and if either is
        // missing the row is left unchanged.
        if (!TextUtils.isEmpty(detail.getLeaseStartDate()) && !TextUtils.isEmpty(detail.getLeaseEndDate())) {
            leaseTimeView.setText(detail.getLeaseStartDate() + "~" + detail.getLeaseEndDate());
        }
        statusView.setText(new StringBuilder().append(detail.getBindStatusStr()).toString());
        if (!TextUtils.isEmpty(detail.getReason())) {
            reasonLayout.setVisibility(View.VISIBLE);
            reasonView.setText(new StringBuilder().append(detail.getReason()).toString());
        } else {
            reasonLayout.setVisibility(View.GONE);
        }
        // StringBuilder.append turns a null URL into the text "null", and that text is what the
        // loader receives.
        ImageLoader.fromView(faceImage).display(new StringBuilder().append(detail.getFaceUrl()).toString(), faceImage, ImageLoader.defaultOptions, null);
        faceImage.setOnClickListener(new DetailFaceImageClickListener(this));
        // Both ID-card URLs must be non-null and non-empty. If either is missing, the whole frame
        // with both images is hidden.
        if (detail.getIdCardUrlFront() == null || detail.getIdCardUrlBack() == null || detail.getIdCardUrlFront().equals("") || detail.getIdCardUrlBack().equals("")) {
            idCardFrame.setVisibility(View.GONE);
        } else {
            idCardFrame.setVisibility(View.VISIBLE);
            ImageLoader.fromView(idCardFrontImage).display(new StringBuilder().append(detail.getIdCardUrlFront()).toString(), idCardFrontImage, ImageLoader.defaultOptions, null);
            idCardFrontImage.setOnClickListener(new IdCardFrontClickListener(this));
            ImageLoader.fromView(idCardBackImage).display(new StringBuilder().append(detail.getIdCardUrlBack()).toString(), idCardBackImage, ImageLoader.defaultOptions, null);
            idCardBackImage.setOnClickListener(new IdCardBackPreviewClick(this));
        }
        // The container is cleared first, so loading the detail again replaces the attachment
        // images rather than adding a second set.
        attachmentLayout.removeAllViews();
        if (detail.getAttachmentUrls() != null) {
            for (int i = 0; i < detail.getAttachmentUrls().size(); i++) {
                CustomRoundAngleImageView image = new CustomRoundAngleImageView(DetailActivity.this);
                LinearLayout.LayoutParams resultLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in raw pixels, so the gap of 10 is not scaled for
                // screen density.
                resultLayoutParams.topMargin = 10;
                image.setLayoutParams(resultLayoutParams);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setWidthDHeight(2);
                attachmentLayout.addView(image);
                ImageLoader.fromView(image).display(detail.getAttachmentUrls().get(i), image, ImageLoader.defaultOptions, null);
                // The index i is passed along so the click handler can tell which attachment was
                // tapped.
                image.setOnClickListener(new FaceImagePreviewClick(DetailActivity.this, i, image));
            }
        }
        // Only bind status 2 shows the audit buttons and their divider. Every other status hides
        // both.
        if (detail.getBindStatus() == 2) {
            auditButtonLayout.setVisibility(View.VISIBLE);//控制审核按钮
            auditLineLayout.setVisibility(View.VISIBLE);//控制审核按钮
        } else {
            auditButtonLayout.setVisibility(View.GONE);//控制审核按钮
            auditLineLayout.setVisibility(View.GONE);//控制审核按钮
        }

    }

    /**
     * This method is static and reads everything from the given activity. It uses the person id as
     * both the apply id and the path id, and sends the state as a string.
     */
    public static void submitApply(DetailActivity activity, int state) {
        ApplyReq applyReq = new ApplyReq();
        applyReq.setApplyId(activity.person.getId());
        applyReq.setBindStatus(String.valueOf(state));
        // Only state 4 needs an opinion. Null, empty and blank text all stop the request with a
        // toast. State 3 is sent with no reason set.
        if (state == 4) {
            if (activity.opinionEdit.getText() == null || ViewUtils.isEmptyText(activity.opinionEdit) || ViewUtils.isBlankText(activity.opinionEdit)) {
                Toast.makeText(activity, "请填写审核意见", Toast.LENGTH_SHORT).show();
                return;
            }
            // The opinion is trimmed, so for example "  ok  " is sent as "ok".
            applyReq.setReason(activity.opinionEdit.getText().toString().trim());
        }
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).auditApply(activity.person.getId(), applyReq);
        // The state is passed to the callback so it can handle the result of each audit choice
        // separately.
        PayApplyCallback callback = new PayApplyCallback(activity, activity, true, state);
        ServiceFactory.execute(call, callback);
        activity.auditCallback = callback;
        activity.eventSubscriptions.add(callback);

    }
}
