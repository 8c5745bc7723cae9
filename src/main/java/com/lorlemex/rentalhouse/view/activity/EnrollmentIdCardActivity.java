/*
 * Shows a person's ID card photos and recognised fields for enrollment, lets the user replace the
 * front or back image, and sends the card data to the server. onCreate reads the person and mode
 * flags from the intent and calls refreshViews. Taps go through clickListener, which either opens
 * the image-source dialog (gated by checkFaceAuth in edit mode) or submits. A new image path,
 * whether from the picker callbacks or from onActivityResult, goes to uploadImage, which previews
 * it, compresses it, Base64-encodes it and posts it; a non-empty result is handed to
 * IdCardImageUploadTask. The mutable person object is the state that every step reads and writes,
 * and a submission reads it only after validateInput passes.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.push.util.PushUtils;
import app.event.CloseEvent;
import app.event.LoginExpiredEvent;
import app.event.LogoutEvent;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.callback.ArgumentCheckListener;
import app.ui.callback.EnrollCreateCallback;
import app.ui.callback.IdCardApplyCallback;
import app.ui.callback.IdCardFaceCallback;
import app.ui.callback.IdCardImageUploadTask;
import app.ui.callback.IdCardOptionListener;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.PhoneMasker;
import image.load.ImageLoader;
import net.ellazo.ApiService;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.EnrollCreateApplyReq;
import com.lorlemex.rentalhouse.bean.req.EnrollEditApplyReq;
import com.lorlemex.rentalhouse.bean.req.ImgUrlReq;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.dialog.CheckArgumentDialog;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

import rx.Observable;
import rx.functions.Action1;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Screen state is kept in public fields so the static helpers below can read and write it through
 * their activity parameter.
 */
public class EnrollmentIdCardActivity extends BaseActivity {

    public View closeView;
    public View submitView;

    public TextView nameText;
    public TextView sexText;
    public TextView idCardNumText;
    public TextView nationText;
    public TextView locationText;
    public TextView validityText;
    public ImageView frontImage;
    public ImageView backImage;
    public View frontPlaceholder;
    public View frontPlaceholderAlt;
    public View backPlaceholder;
    public View backPlaceholderAlt;
    public TextView tipText;
    public Dialog optionDialog;
    public CheckArgumentDialog argumentDialog;
    /**
     * Side used by onImagePicked and onPhotoTaken, where 1 is front and 2 is back; this class
     * never assigns it, so it starts at 0.
     */
    public int pendingImageType;

    /**
     * Person being enrolled, taken from the "info" extra. Every view and request reads from it,
     * and uploadImage clears its image URLs.
     */
    public PersonListItemResp person;
    public LoadingSubscriber<String> uploadCallback;
    public LoadingSubscriber requestCallback;
    public LoadingSubscriber submitCallback;
    public LoadingSubscriber editCallback;
    public LoadingSubscriber ocrCallback;

    /**
     * Comes from the "isVisit" extra and defaults to 1; only the value 2 turns on edit mode
     * through isEditMode.
     */
    public int visitType;
    public int leaseType;

    public static final int DEFAULT_STATE = 0;
    /**
     * Sent as acceptUserFaceAgreement (1 or 0) when creating, and lets checkFaceAuth skip the
     * agreement dialog; this class never sets it to true itself.
     */
    public boolean faceAgreed = false;
    /**
     * Read from the "is_user_edit" extra. start never puts that extra, so this is true only when
     * the screen is launched with some other intent.
     */
    public boolean isUserEdit = false;

    /**
     * Puts the person under "info" along with the lease and visit extras; the person is cast to
     * Serializable for putExtra. Return-result mode is never enabled on this path.
     */
    public static void start(Activity activty, PersonListItemResp person, int isVisit, int leaseType) {
        Intent intent = new Intent(activty, EnrollmentIdCardActivity.class);
        intent.putExtra("info", (Serializable) person);
        intent.putExtra("leaseType", leaseType);
        intent.putExtra("isVisit", isVisit);
        activty.startActivity(intent);
    }

    /**
     * One debounced listener serves every clickable view and picks the action by comparing the
     * clicked view with the stored fields.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Submit uses the first mode that matches: user edit returns data to the caller, edit
            // mode calls editEnrollApply, a person without an id is created, and any other person
            // is updated with updateEnrollApply. Each server branch stops early when validateInput
            // reports a problem.
            if (v == submitView) {
                if (isUserEdit) {
                    // Return-result mode skips validation and hands back only the two image URLs
                    // and the ID number, under the keys below.
                    Intent intent = new Intent();

                    Bundle bundle = new Bundle();
                    bundle.putString("id_card_front_url", person.getIdCardUrlFront());
                    bundle.putString("id_card_back_url", person.getIdCardUrlBack());
                    bundle.putString("id_card_num", person.getIdCardNum());
                    intent.putExtras(bundle);

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return;
                }

                if (isEditMode()) {
                    if (validateInput()) {
                        return;
                    }

                    // The edit request carries the person's id and room plus the recognised card
                    // fields. Both dates go through formatDate, so eight-character values gain
                    // dashes.
                    EnrollEditApplyReq request = new EnrollEditApplyReq();
                    request.setStep(1);
                    request.setId(person.getId());
                    request.setName(person.getName());
                    request.setRoomId(person.getRoomId());
                    request.setIdCardUrlFront(person.getIdCardUrlFront());
                    request.setIdCardUrlBack(person.getIdCardUrlBack());
                    request.setNation(person.getNation());
                    request.setIdCardNum(person.getIdCardNum());
                    request.setIdCardType(1);
                    request.setMale(person.getMale());
                    request.setLocation(person.getLocation());
                    request.setDateOfIssue(formatDate(person.getDateOfIssue()));
                    request.setDateOfInvalidation(formatDate(person.getDateOfInvalidation()));

                    // The callback is built with this activity passed twice and true. It is stored
                    // in submitCallback and also added to the inherited eventSubscriptions.
                    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).updateInviteeInvitation(request);
                    IdCardApplyCallback callback = new IdCardApplyCallback(EnrollmentIdCardActivity.this, EnrollmentIdCardActivity.this, true);
                    ServiceFactory.execute(call, callback);
                    submitCallback = callback;
                    eventSubscriptions.add(callback);
                    return;
                }

                // 新建
                if (TextUtils.isEmpty(person.getId())) {
                    if (validateInput()) {
                        return;
                    }

                    // Creation sends no id. It adds the building, creator, cellphone, bind type,
                    // building code and name, and the face agreement flag.
                    EnrollCreateApplyReq request = new EnrollCreateApplyReq();
                    request.setStep(1);
                    request.setBuildingId(person.getBuildingId());
                    request.setCreatorId(person.getCreatorId());
                    request.setCellphone(person.getCellphone());
                    request.setIdCardUrlFront(person.getIdCardUrlFront());
                    request.setIdCardUrlBack(person.getIdCardUrlBack());
                    request.setName(person.getName());
                    request.setIdCardNum(person.getIdCardNum());
                    request.setIdCardType(1);
                    request.setNation(person.getNation());
                    request.setBindType(person.getBindType());
                    request.setBuildingCode(person.getBuildingCode());
                    request.setBuildingName(person.getBuildingName());
                    request.setMale(person.getMale());
                    request.setLocation(person.getLocation());
                    request.setDateOfIssue(formatDate(person.getDateOfIssue()));
                    request.setDateOfInvalidation(formatDate(person.getDateOfInvalidation()));
                    request.setAcceptUserFaceAgreement(faceAgreed ? 1 : 0);

                    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).createEnrollApply(request);
                    EnrollCreateCallback callback = new EnrollCreateCallback(EnrollmentIdCardActivity.this, EnrollmentIdCardActivity.this, true);
                    ServiceFactory.execute(call, callback);
                    submitCallback = callback;
                    eventSubscriptions.add(callback);
                    return;
                }

                if (validateInput()) {
                    return;
                }

                // Remaining case: an existing person outside edit mode is updated. Its callback is
                // kept in editCallback rather than submitCallback.
                EnrollEditApplyReq request = new EnrollEditApplyReq();
                request.setStep(1);
                request.setBuildingId(person.getBuildingId());
                request.setCreatorId(person.getCreatorId());
                request.setCellphone(person.getCellphone());
                request.setIdCardUrlFront(person.getIdCardUrlFront());
                request.setIdCardUrlBack(person.getIdCardUrlBack());
                request.setName(person.getName());
                request.setIdCardNum(person.getIdCardNum());
                request.setIdCardType(1);
                request.setNation(person.getNation());
                request.setBindType(person.getBindType());
                request.setMale(person.getMale());
                request.setLocation(person.getLocation());
                request.setId(person.getId());
                request.setDateOfIssue(formatDate(person.getDateOfIssue()));
                request.setDateOfInvalidation(formatDate(person.getDateOfInvalidation()));

                Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).updateEnrollApply(request);
                IdCardFaceCallback callback = new IdCardFaceCallback(EnrollmentIdCardActivity.this, EnrollmentIdCardActivity.this, true);
                ServiceFactory.execute(call, callback);
                editCallback = callback;
                eventSubscriptions.add(callback);
            } else if (v == closeView) {
                finish();
            } else if (v == frontPlaceholder || v == frontPlaceholderAlt) {
                if (checkFaceAuth(EnrollmentIdCardActivity.this, 1)) {
                    showImageSourceDialog(EnrollmentIdCardActivity.this, 1);
                }
            } else if (v == backPlaceholder || v == backPlaceholderAlt) {
                if (checkFaceAuth(EnrollmentIdCardActivity.this, 2)) {
                    showImageSourceDialog(EnrollmentIdCardActivity.this, 2);
                }
            } else if (v == backImage && !TextUtils.isEmpty(person.getIdCardUrlBack())) {
                ArrayList<String> list = new ArrayList<>();
                list.add(person.getIdCardUrlBack());
                ImagesPreviewActivity.start(EnrollmentIdCardActivity.this, list, 0);
            } else if (v == frontImage && !TextUtils.isEmpty(person.getIdCardUrlFront())) {
                ArrayList<String> list = new ArrayList<>();
                list.add(person.getIdCardUrlFront());
                ImagesPreviewActivity.start(EnrollmentIdCardActivity.this, list, 0);
            }
        }
    };

    /**
     * Replaces any visible source dialog with a new bottom-anchored, full-width one. Its album,
     * camera and cancel buttons share one IdCardOptionListener bound to the given side. A dialog
     * that exists but is not showing is simply overwritten.
     */
    public static void showImageSourceDialog(final EnrollmentIdCardActivity activity, int step) {
        if (activity.optionDialog != null && activity.optionDialog.isShowing()) {
            activity.optionDialog.dismiss();
            activity.optionDialog = null;
        }

        activity.optionDialog = new Dialog(activity, R.style.Dialog_FullScreen);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_add_image, null);
        View tv_album = contentView.findViewById(R.id.tv_album);
        View tv_crema = contentView.findViewById(R.id.tv_crema);
        View tv_cancel = contentView.findViewById(R.id.tv_cancel);
        IdCardOptionListener listener = new IdCardOptionListener(activity, step);
        tv_album.setOnClickListener(listener);
        tv_crema.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
        activity.optionDialog.setContentView(contentView);
        Window dialogWindow = activity.optionDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        activity.optionDialog.setCanceledOnTouchOutside(true);
        activity.optionDialog.show();
    }

    /**
     * Returns true when the image dialog may open, and outside edit mode it always does. In edit
     * mode the agreement dialog is built once and reused, and gets an ArgumentCheckListener for
     * the current step before it is shown. That dialog is shown, and false returned, while faceAgreed is
     * false and the person has no face URL.
     */
    public static boolean checkFaceAuth(EnrollmentIdCardActivity activity, int step) {
        if (activity.isEditMode() && activity.argumentDialog == null) {
            activity.argumentDialog = new CheckArgumentDialog(activity);
        }
        if (activity.isEditMode() && !activity.faceAgreed && TextUtils.isEmpty(activity.person.getFaceUrl())) {
            activity.argumentDialog.setOnClickDialogListeners(new ArgumentCheckListener(activity, step));
            activity.argumentDialog.show();
            return false;
        }
        return true;
    }

    public final void uploadImage(String path, int step) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The path must contain a dot, and its last part is taken as the extension. For example,
        // "/x/card.jpg" splits into "/x/card" and "jpg", which gives a cache file named with the
        // current milliseconds plus ".jpg". A path without a dot is ignored.
        String[] strings = path.split("\\.");
        if (strings.length < 2) {
            return;
        }
        // Clearing this side's URL first means validateInput rejects a submission until the new
        // upload's result arrives.
        if (step == 1) {
            person.setIdCardUrlFront("");
        } else {
            if (step == 2) {
                person.setIdCardUrlBack("");
            }
        }
        File f = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + strings[strings.length - 1]);
        // The preview comes straight from the local path. A step other than 1 or 2 clears and
        // shows nothing, but the image is still uploaded.
        if (step == 1) {
            frontImage.setVisibility(View.VISIBLE);
            ImageLoader.fromActivity(this).display(path, frontImage, ImageLoader.defaultOptions, null);
        } else if (step == 2) {
            backImage.setVisibility(View.VISIBLE);
            ImageLoader.fromActivity(this).display(path, backImage, ImageLoader.defaultOptions, null);
        }
        // Compression writes into the cache file f, and the Base64 text is read from that
        // compressed file, not from the original path.
        PushUtils.compressImageFile(path, f.getAbsolutePath(), 400);

        String imgBase64 = PushUtils.encodeFileBase64(f.getAbsolutePath());
        ImgUrlReq request = new ImgUrlReq();
        // The encoded image is sent in the request's face field.
        request.setFace(imgBase64);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).uploadFaceUrl(request);
        LoadingSubscriber<String> callback = new ImageUploadCallback(step);
        ServiceFactory.execute(call, callback);
        uploadCallback = callback;
        eventSubscriptions.add(callback);
    }

    public class ImageUploadCallback extends LoadingSubscriber<String> {
        public final EnrollmentIdCardActivity activity = EnrollmentIdCardActivity.this;
        public final int imageType;

        public ImageUploadCallback(int imageType) {
            super(EnrollmentIdCardActivity.this, true);
            this.imageType = imageType;
        }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFailure(int i, String s, boolean b) {
                // The failure toast appends the server message; cancellation is ignored.
                Toast.makeText(EnrollmentIdCardActivity.this, "上传失败：" + s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                // A non-empty result is passed, together with this subscriber, to
                // IdCardImageUploadTask on the UI thread; an empty result counts as a failure.
                if (!TextUtils.isEmpty(result)) {
                    EnrollmentIdCardActivity.this.runOnUiThread(new IdCardImageUploadTask(this, result));
                } else {
                    Toast.makeText(EnrollmentIdCardActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
    }

    @Override
    public void onImagePicked(final String path) {
        // Picked and captured images both use pendingImageType as the side.
        uploadImage(path, pendingImageType);
    }

    @Override
    public void onPhotoTaken(final String path) {
        uploadImage(path, pendingImageType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3028 with an OK result and non-null data is handled. The side comes
        // from the "step" extra and defaults to 0.
        if (requestCode == 3028 && resultCode == Activity.RESULT_OK && data != null) {
            uploadImage(data.getStringExtra("filepath"), data.getIntExtra("step", 0));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The light status bar flag is set on the decor view before super.onCreate and before the
        // layout is inflated.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment_idcard);
        person = (PersonListItemResp) getIntent().getSerializableExtra("info");
        // Defaults: visit type 1 (not editing), user edit false, lease type -1.
        visitType = getIntent().getIntExtra("isVisit", 1);
        isUserEdit = getIntent().getBooleanExtra("is_user_edit", false);
        leaseType = getIntent().getIntExtra("leaseType", -1);
        // Without a person the screen stays blank: no views are looked up, no listeners are
        // attached and refreshViews is not called.
        if (person == null) {
            return;
        }
        closeView = findViewById(R.id.iv_close);
        submitView = findViewById(R.id.tv_submit);

        frontPlaceholder = findViewById(R.id.tv_front_desc);
        frontPlaceholderAlt = findViewById(R.id.iv_front);
        frontImage = findViewById(R.id.iv_front_image);

        backPlaceholder = findViewById(R.id.tv_back_desc);
        backPlaceholderAlt = findViewById(R.id.iv_back);
        backImage = findViewById(R.id.iv_back_image);

        nameText = findViewById(R.id.tv_name);
        sexText = findViewById(R.id.tv_sex);
        idCardNumText = findViewById(R.id.tv_id_num);
        nationText = findViewById(R.id.tv_ethnic);
        locationText = findViewById(R.id.tv_address);
        validityText = findViewById(R.id.tv_valid_date);
        tipText = findViewById(R.id.tv_protocol);

        submitView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        frontPlaceholder.setOnClickListener(clickListener);
        frontPlaceholderAlt.setOnClickListener(clickListener);
        frontImage.setOnClickListener(clickListener);
        backPlaceholder.setOnClickListener(clickListener);
        backPlaceholderAlt.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);

        refreshViews();
        String tip = getResources().getString(R.string.str_tip);
        // The second tip string is wrapped in a red font tag and the whole text is parsed as HTML.
        // API 24 and later take the mode flag; older versions use the one-argument form.
        tip += "<font color=\"#FF4040\">" + getResources().getString(R.string.str_tip2) + "</font>";
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(tip, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(tip);
        }
        tipText.setText(spanned);
    }

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        subscribeEvent(CloseEvent.class, new Action1<CloseEvent>() {
            @Override
            public void call(CloseEvent event) {
                finish();
            }
        });
        // A login expiry or a logout just closes the screen.
        subscribeEvent(LoginExpiredEvent.class, new Action1() {
            @Override
            public void call(Object o) {
                LoginExpiredEvent event = (LoginExpiredEvent) o;
                finish();
            }
        });
        subscribeEvent(LogoutEvent.class, new Action1() {
            @Override
            public void call(Object o) {
                LogoutEvent event = (LogoutEvent) o;
                finish();
            }
        });
    }

    /**
     * 检测输入
     */
    public final boolean validateInput() {
        // Returns true on the first problem found, after a toast, so callers return early when it
        // is true. Checks run in this order: ID number, front URL, back URL, then name, creator,
        // nation, location and sex.
        if (TextUtils.isEmpty(person.getIdCardNum())) {
            Toast.makeText(this, "请上传身份证", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(person.getIdCardUrlFront())) {
            Toast.makeText(this, "识别身份证失败，请重新上传身份证正面图片", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(person.getIdCardUrlBack())) {
            Toast.makeText(this, "识别身份证失败，请重新上传身份证反面图片", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(person.getName()) || TextUtils.isEmpty(person.getCreatorId()) ||
                TextUtils.isEmpty(person.getNation()) || TextUtils.isEmpty(person.getLocation()) || person.getMale() == null) {
            Toast.makeText(this, "身份证识别数据缺失，请重新上传身份证图片", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 是否是修改
     */
    public final boolean isEditMode() {
        // Only visitType 2 counts as editing; the default of 1 does not.
        return visitType == 2;
    }

    // Turns an eight-digit yyyyMMdd date into yyyy-MM-dd
    public final String formatDate(String text) {
        // Null becomes empty. A value of exactly eight characters is split 4-2-2, so "12345678"
        // becomes "1234-56-78"; any other length is returned unchanged.
        if (text == null) {
            text = "";
        }
        if (text.length() == 8) {
            String value = text;
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6, 8);
        }
        return text;
    }

    /**
     * Rebuilds every displayed field from person and is called once from onCreate.
     */
    public final void refreshViews() {
        //显示无身份证照片
        if (!TextUtils.isEmpty(person.getIdCardUrlFront())) {
            frontPlaceholder.setVisibility(View.GONE);
            frontImage.setVisibility(View.VISIBLE);
            ImageLoader.fromActivity(this).display(person.getIdCardUrlFront(), frontImage, ImageLoader.defaultOptions, null);
        } else {
            frontPlaceholder.setVisibility(View.VISIBLE);
            frontImage.setImageBitmap(null);
            frontImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(person.getIdCardUrlBack())) {
            backPlaceholder.setVisibility(View.GONE);
            backImage.setVisibility(View.VISIBLE);
            ImageLoader.fromActivity(this).display(person.getIdCardUrlBack(), backImage, ImageLoader.defaultOptions, null);
        } else {
            backPlaceholder.setVisibility(View.VISIBLE);
            backImage.setImageBitmap(null);
            backImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(person.getName())) {
            nameText.setText(person.getName());
        } else {
            nameText.setText("");
        }

        // Male 1 shows 男 and 0 shows 女; null or any other value leaves the field blank.
        if (person.getMale() != null && person.getMale() == 1) {
            sexText.setText("男");
        } else if (person.getMale() != null && person.getMale() == 0) {
            sexText.setText("女");
        } else {
            sexText.setText("");
        }

        if (!TextUtils.isEmpty(person.getIdCardNum())) {
            // The ID number is shown masked rather than in full.
            idCardNumText.setText(PhoneMasker.maskIdCard(person.getIdCardNum()));
        } else {
            idCardNumText.setText("");
        }

        if (!TextUtils.isEmpty(person.getNation())) {
            nationText.setText(person.getNation());
        } else {
            nationText.setText("");
        }

        if (!TextUtils.isEmpty(person.getLocation())) {
            locationText.setText(person.getLocation());
        } else {
            locationText.setText("");
        }

        // Validity needs both dates. Each is formatted and they are joined by a dash, so
        // "12345678" and "87654321" show "1234-56-78-8765-43-21".
        if (!TextUtils.isEmpty(person.getDateOfIssue()) && !TextUtils.isEmpty(person.getDateOfInvalidation())) {
            validityText.setText(formatDate(person.getDateOfIssue()) + "-" + formatDate(person.getDateOfInvalidation()));
        } else {
            validityText.setText("");
        }
    }
}
