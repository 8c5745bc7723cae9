/*
 * Shows one enrolled person's application as a read-only page, fetched from the server and
 * refreshed by pulling down. onCreate reads the person from the "info" extra, binds the views and
 * calls loadDetail, whose subscriber copies each response field into its view. The apply button
 * sends updateApply for the person's id. The confirm button posts an EnrollmentConfirmEvent
 * carrying the person on RxBus and closes this screen, which also closes any open
 * EnrollmentContractActivity.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

import app.event.EnrollmentConfirmEvent;
import app.event.RxBus;
import image.load.ImageLoader;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.PhoneMasker;
import app.util.ViewUtils;
import app.ui.callback.EnrollmentAvatarPreviewClickListener;
import app.ui.callback.EnrollmentDetailCallback;
import app.ui.callback.EnrollmentIdCardPreviewClickListener;
import app.ui.callback.EnrollmentRefreshListener;
import app.ui.callback.FaceImageClickListener;
import app.ui.callback.ImagePreviewClickListener;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.ApplyReq;
import com.lorlemex.rentalhouse.bean.resp.ApplyDetailResp;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.widget.ScaleHeightFramLayout;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

import rx.Observable;

/** 入住人信息总界面 */
public class EnrollmentDetailActivity extends BaseActivity {

  public SpringView refreshView;

  public TextView nameText, bindTypeText, genderText, idCardText, phoneText;
  public TextView buildingText, roomText, timeText;
  public TextView bindStatusText, reasonText;

  public CustomRoundAngleImageView faceImage;
  public ImageView idFrontImage, idBackImage;
  public ScaleHeightFramLayout idCardLayout;

  public LinearLayout attachmentContainer;
  /** 回退 */
  public View backButton;
  /** 申请 */
  public View applyButton;
  /** 确认 */
  public View confirmButton;

  public static final int DEFAULT_VISIT = 0;

  /**
   * Last successful response; null before the first load and replaced by every later one.
   */
  public ApplyDetailResp detail;
  public PersonListItemResp person;
  /**
   * Read from the "isVisit" extra, defaulting to 1 when it is absent.
   */
  public int isVisit;

  public int leaseType;

  /**
   * One debounced listener for the three buttons, told apart by comparing the clicked view with
   * each stored field.
   */
  public DebouncedClickListener clickListener = new DebouncedClickListener() {
    @Override
    public void onSingleClick(View v) {
    if (v == backButton) {
      EnrollmentDetailActivity.this.finish();
    } else if (v == applyButton) {
      ApplyReq req = new ApplyReq();
      req.setApplyId(person.getId());
      // The request carries only the person id; its response goes to EnrollmentDetailCallback
      // together with this activity.
      Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).updateApply(person.getId());
      LoadingSubscriber<ApplyDetailResp> subscriber = new EnrollmentDetailCallback(EnrollmentDetailActivity.this, EnrollmentDetailActivity.this, true);
      ServiceFactory.execute(call, subscriber);
      applyCallback = subscriber;
      subscriptions.add(applyCallback);
      } else if (v == confirmButton) {
      // The event is posted before this screen finishes, so subscribers such as
      // EnrollmentContractActivity receive the person while it closes.
      RxBus.Holder.INSTANCE.subject.onNext(new EnrollmentConfirmEvent(person));
      EnrollmentDetailActivity.this.finish();
      }
      }
  };

    public LoadingSubscriber detailCallback;
    public LoadingSubscriber<ApplyDetailResp> applyCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_info_show);
        person = (PersonListItemResp) getIntent().getSerializableExtra("info");
        isVisit = getIntent().getIntExtra("isVisit", 1);
        leaseType = getIntent().getIntExtra("leaseType", -1);
        // With no person, nothing is bound, no listeners are set and no load starts.
        if (person == null) {
            return;
        }
        backButton = findViewById(R.id.back);
        findViewById(R.id.nav_center);
        findViewById(R.id.nav_right);
        findViewById(R.id.nav_left);
        applyButton = findViewById(R.id.apply);
        confirmButton = findViewById(R.id.confirm);
        nameText = findViewById(R.id.name);
        bindTypeText = findViewById(R.id.type);
        genderText = findViewById(R.id.sex);
        idCardText = findViewById(R.id.id_code);
        phoneText = findViewById(R.id.cellphone);

        buildingText = findViewById(R.id.building);
        roomText = findViewById(R.id.room);
        timeText = findViewById(R.id.time);

        bindStatusText = findViewById(R.id.accredit_status);
        reasonText = findViewById(R.id.refuse_reason);

        faceImage = findViewById(R.id.face);
        idFrontImage = findViewById(R.id.id_code_a);
        idBackImage = findViewById(R.id.id_code_b);
        attachmentContainer = findViewById(R.id.attachment_container);
        idCardLayout = findViewById(R.id.layout_id_code);

        refreshView = findViewById(R.id.refresh_view);
        refreshView.setHeader(new DefaultHeader(this));
        refreshView.setFooter(new DefaultFooter(this));
        refreshView.setType(SpringView.Type.FOLLOW);
        refreshView.setListener(new EnrollmentRefreshListener(EnrollmentDetailActivity.this));
        // A footer is attached but disabled, so only the header pull is active.
        refreshView.setEnableFooter(false);

        backButton.setOnClickListener(clickListener);
        applyButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        // The first load starts here and needs person, so it has to follow the null check.
        loadDetail();
    }

    public final void loadDetail() {
        // Bind status 3 sets the boolean passed to getApply; every other status passes false.
        boolean isApply = person.getBindStatus() == 3;
        final Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getApply(person.getId(), isApply);
        LoadingSubscriber<ApplyDetailResp> subscriber = new LoadingSubscriber<ApplyDetailResp>(EnrollmentDetailActivity.this, true) {
            @Override
            public void onSuccess(ApplyDetailResp t) {
                // refreshView.onFinishFreshAndLoad() runs on success, failure and cancel alike, so every ending of
                // the request reaches it.
                refreshView.onFinishFreshAndLoad();
                if (t != null) {
                    detail = t;

                    // Each field is overwritten only when the response has a value, so on a
                    // refresh a field that came back empty keeps its old text.
                    if (!TextUtils.isEmpty(detail.getName())) {
                        nameText.setText(ViewUtils.newBuilder("").append(detail.getName()).toString());
                    }
                    bindTypeText.setText(ViewUtils.newBuilder("").append(detail.getBindTypeStr()).toString());

                    // getMale is compared only after a null test, so a null value never has to be
                    // unboxed: 1 shows 男, 0 shows 女, and null or any other value leaves the text
                    // as it was.
                    if (detail.getMale() != null && detail.getMale() == 1) {
                        genderText.setText("男");
                    } else if (detail.getMale() != null && detail.getMale() == 0) {
                        genderText.setText("女");
                    }

                    // The number is masked first; a non-empty type string then follows in
                    // parentheses after the masked number.
                    if (!TextUtils.isEmpty(detail.getIdCardNum())) {
                        if (!TextUtils.isEmpty(detail.getIdcardTypeStr())) {
                            idCardText.setText(PhoneMasker.maskIdCard(detail.getIdCardNum()) + "(" + detail.getIdcardTypeStr() + ")");
                        } else {
                            idCardText.setText("" + PhoneMasker.maskIdCard(detail.getIdCardNum()));
                        }
                    }

                    if (!TextUtils.isEmpty(detail.getCellphone())) {
                        phoneText.setText(ViewUtils.newBuilder("").append(PhoneMasker.mask(detail.getCellphone())).toString());
                    }

                    if (!TextUtils.isEmpty(detail.getBuildingName())) {
                        buildingText.setText(ViewUtils.newBuilder("").append(detail.getBuildingName()).toString());
                    }

                    if (!TextUtils.isEmpty(detail.getRoomName())) {
                        roomText.setText(ViewUtils.newBuilder("").append(detail.getRoomName()).toString());
                    }

                    // The lease period is shown only when both dates exist, joined as start-end.
                    if (!TextUtils.isEmpty(detail.getLeaseStartDate()) && !TextUtils.isEmpty(detail.getLeaseEndDate())) {
                        timeText.setText(detail.getLeaseStartDate() + "-" + detail.getLeaseEndDate());
                    }

                    bindStatusText.setText(ViewUtils.newBuilder("").append(detail.getBindStatusStr()).toString());

                    // The refusal reason is shown only for bind status 4 with a non-empty reason.
                    if (!TextUtils.isEmpty(detail.getReason())&&detail.getBindStatus() == 4) {
                        reasonText.setText(ViewUtils.newBuilder("").append(detail.getReason()).toString());
                    }

                    // The face image is loaded without any check, so an empty or missing URL is
                    // passed to the loader as is.
                    ImageLoader.fromView(faceImage).display(ViewUtils.newBuilder("").append(detail.getFaceUrl()).toString(), faceImage, ImageLoader.defaultOptions, null);
                    faceImage.setOnClickListener(new EnrollmentAvatarPreviewClickListener(EnrollmentDetailActivity.this));

                    // Both ID images are needed: if either URL is null or empty, the whole ID
                    // section is hidden.
                    if (detail.getIdCardUrlFront() == null || detail.getIdCardUrlBack() == null || detail.getIdCardUrlFront().equals("") || detail.getIdCardUrlBack().equals("")) {
                        idCardLayout.setVisibility(View.GONE);
                    } else {
                        idCardLayout.setVisibility(View.VISIBLE);
                        ImageLoader.fromView(idFrontImage)
                                .display(ViewUtils.newBuilder("").append(detail.getIdCardUrlFront()).toString(), idFrontImage, ImageLoader.defaultOptions, null);
                        idFrontImage.setOnClickListener(new EnrollmentIdCardPreviewClickListener(EnrollmentDetailActivity.this));

                        ImageLoader.fromView(idBackImage)
                                .display(ViewUtils.newBuilder("").append(detail.getIdCardUrlBack()).toString(), idBackImage, ImageLoader.defaultOptions, null);
                        idBackImage.setOnClickListener(new ImagePreviewClickListener(EnrollmentDetailActivity.this));
                    }

                    // Clearing first stops repeated loads from stacking duplicate images.
                    attachmentContainer.removeAllViews();

                    // Each attachment becomes a full-width image with a 10-pixel top margin, added
                    // to the container before its load starts; its click listener gets index i and
                    // the view.
                    for (int i = 0; i < detail.getAttachmentUrls().size(); i++) {
                        CustomRoundAngleImageView image = new CustomRoundAngleImageView(EnrollmentDetailActivity.this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.topMargin = 10;
                        image.setLayoutParams(lp);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        image.setWidthDHeight(2);
                        attachmentContainer.addView(image);
                        ImageLoader.fromView(image).display((String) detail.getAttachmentUrls().get(i), image, ImageLoader.defaultOptions, null);
                        image.setOnClickListener(new FaceImageClickListener(EnrollmentDetailActivity.this, i, image));
                    }
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg, boolean isNetError) {

                refreshView.onFinishFreshAndLoad();

            }

            @Override
            public void onCancelled() {
                refreshView.onFinishFreshAndLoad();
            }
        };
        // Each load overwrites detailCallback, but every subscriber is also added to
        // subscriptions.
        ServiceFactory.execute(call, subscriber);
        detailCallback = subscriber;
        subscriptions.add(detailCallback);
    }

    /**
     * isVisit and leaseType travel as extras whose keys must match the ones onCreate reads.
     */
    public static void start(Activity activity, PersonListItemResp resp, int isVisit, int leaseType) {
        Intent intent = new Intent(activity, EnrollmentDetailActivity.class);
        intent.putExtra("info", resp);
        intent.putExtra("leaseType", leaseType);
        intent.putExtra("isVisit", isVisit);
        activity.startActivity(intent);
    }
}
