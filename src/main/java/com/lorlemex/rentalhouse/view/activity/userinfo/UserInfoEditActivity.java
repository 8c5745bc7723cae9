/*
 * Lets a logged-in user edit their resident profile for one room: phone number, access end date,
 * face photo, ID card images and up to nine attachment photos. On creation it loads the user
 * detail and, when a room id is present, the room detail, then wires every editable view to one
 * debounced click listener. Edits land in the `new*` fields and in `photoUrls`, either from child
 * screens via `onActivityResult` or from the photo picker callbacks, which compress, Base64-encode
 * and upload each image. Submit copies only the fields that changed into a `UserInfoEditReq` and
 * sends it, refusing when nothing changed or when the login phone does not match the profile.
 */
package com.lorlemex.rentalhouse.view.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.push.util.PushUtils;
import image.load.ImageLoader;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.util.ViewUtils;
import app.userinfo.AccessDatePickListener;
import app.userinfo.DeleteImageListener;
import app.userinfo.EditInfoLoadCallback;
import app.userinfo.PickImageListener;
import app.userinfo.PreviewImageListener;
import app.userinfo.RoomDetailCallback;
import app.userinfo.UserInfoSubmitCallback;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.ImgUrlReq;
import com.lorlemex.rentalhouse.bean.req.UserInfoEditReq;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.bean.resp.RoomDetailResp;
import com.lorlemex.rentalhouse.bean.resp.UserDetailResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.view.activity.EnrollmentFaceActivity;
import com.lorlemex.rentalhouse.view.activity.EnrollmentIdCardActivity;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

import rx.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Network callbacks are added to the inherited `eventSubscriptions`, so their lifetime follows
 * whatever that base list does with them.
 */
public class UserInfoEditActivity extends BaseActivity {
    public RecyclerView photoList;
    public FrameLayout addPhotoView;
    public CustomRoundAngleImageView faceImage;
    public ImageView frontImage;
    public ImageView backImage;
    /**
     * The three new-image URLs stay null until the matching child screen returns `RESULT_OK`, and
     * submit includes each one only when it is non-empty.
     */
    public String newFaceUrl;
    public String newIdFrontUrl;
    public String newIdBackUrl;
    public String idCardNum;
    /**
     * 房间id
     */
    public String roomId;

    public String buildName;
    /**
     * 登陆用户信息
     */
    public UserDetailResp userDetail;
    /**
     * 房间信息
     */
    public RoomDetailResp roomDetail;

    /**
     * Submit treats null or a value of zero or less as "access date unchanged".
     */
    public Long newAccessDate;
    /**
     * Filled from the phone-edit screen's `edit_phone` extra and sent as the new cellphone only
     * when non-empty.
     */
    public String newPhone;

    public View backButton;
    public TextView nameText;
    public TextView areaText;
    public TextView statusText;
    public TextView idCardNumText;
    public TextView phoneText;

    public TextView tipText;
    public TextView ageText;
    public TextView timeText;
    public TextView genderText;
    public TextView addressText;

    public View submitButton;
    public View closeButton;
    public View dateView;
    public View phoneView;
    public View hintView;
    public ArrayList<String> buildOptions;
    public ArrayList<String> roomOptions;

    /**
     * Each holds only the most recent subscriber, so a second load or upload overwrites the
     * reference to the earlier one.
     */
    public LoadingSubscriber loadTask;
    public LoadingSubscriber uploadTask;

    /**
     * One listener serves every clickable view and dispatches on view identity, so a newly wired
     * view needs its own branch here.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                UserInfoEditActivity.this.finish();
            } else if (v == dateView) {
                AccessDatePickListener pickListener = new AccessDatePickListener(UserInfoEditActivity.this);
                PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
                pickerOptions.context = UserInfoEditActivity.this;
                pickerOptions.timeSelectListener = pickListener;
                // 可选范围：今天起至29年后
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // Only the year is moved, so the range runs from now to the same month and day 29
                // years later, for example year Y up to year Y+29.
                endDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) + 29);
                pickerOptions.startDate = startDate;
                pickerOptions.endDate = endDate;
                new TimePickerView(pickerOptions).show();
            } else if (v == phoneView) {
                // `DEFAULT_FLAG` is the request code that `onActivityResult` maps back to the
                // phone-edit result.
                startActivityForResult(new Intent(UserInfoEditActivity.this, UserEditPhoneNumActivity.class), DEFAULT_FLAG);
            } else if (v == faceImage) {
                Intent intent = new Intent(UserInfoEditActivity.this, EnrollmentFaceActivity.class);
                // The same `person` object goes to both enrollment screens, and `is_user_edit`
                // tells them they were opened from this edit flow.
                intent.putExtra("info", person);
                intent.putExtra("is_user_edit", true);
                startActivityForResult(intent, USER_FACE);
            } else if (v == frontImage || v == backImage) {
                Intent intent = new Intent(UserInfoEditActivity.this, EnrollmentIdCardActivity.class);
                intent.putExtra("info", person);
                intent.putExtra("is_user_edit", true);
                startActivityForResult(intent, PERSON_INFO);
            } else if (v == addPhotoView) {
                if (photoUrls.size() < 9) {
                    editPosition = -1;// 新增而非替换：上次替换留下的位置作废
                    // The first argument is computed from how many current photos have no local
                    // path. With 4 photos of which 3 were uploaded here, it is 9 - (4 - 3) = 8.
                    // The local paths of those 3 are passed as the already-selected list.
                    showPhotoPicker(9 - (photoUrls.size() - getUploadedUrls().size()), null, getUploadedUrls(), false);
                } else {
                    Toast.makeText(UserInfoEditActivity.this, "最多9张", Toast.LENGTH_SHORT).show();
                }
            } else if (v == submitButton) {
                // `getOwnerPhone` returns an empty string when the login phone is not part of the
                // profile's cellphone, so nothing is built or sent in that case.
                if (!getOwnerPhone().equals("")) {
                    boolean hasChange = false;
                    UserInfoEditReq userInfoEditReq = new UserInfoEditReq();
                    userInfoEditReq.setRoomId(roomId);
                    // The current login phone is always sent as the old cellphone, whether or not
                    // the phone is being changed.
                    userInfoEditReq.setOldCellphone(getOwnerPhone());
                    if (newPhone != null && !newPhone.equals("")) {
                        userInfoEditReq.setNewCellphone(newPhone);
                        hasChange = true;
                    }
                    if (newAccessDate != null && newAccessDate > 0) {
                        if (roomDetail == null) {
                            Toast.makeText(UserInfoEditActivity.this, "房间信息未加载，请稍后再试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only the end date is edited, so the start date is taken unchanged from
                        // `roomDetail`, which must already be loaded at this point.
                        userInfoEditReq.setNewAccessStartDate(roomDetail.getAccessStartDate());
                        userInfoEditReq.setNewAccessEndDate(newAccessDate);
                        hasChange = true;
                    }
                    if (newFaceUrl != null && !newFaceUrl.equals("")) {
                        userInfoEditReq.setNewFaceUrl(newFaceUrl);
                        hasChange = true;
                    }
                    // ID card images count as a change only as a pair, so a front without a back
                    // is not sent.
                    if (newIdFrontUrl != null && !newIdFrontUrl.equals("") && newIdBackUrl != null && !newIdBackUrl.equals("")) {
                        userInfoEditReq.setNewIdCardUrlFront(newIdFrontUrl);
                        userInfoEditReq.setNewIdCardUrlBack(newIdBackUrl);
                        hasChange = true;
                    }
                    if (photoChanged) {
                        // The attachment list is rebuilt as a full copy of `photoUrls`, so the
                        // request carries the whole current set and not a diff.
                        attachmentUrls.clear();
                        attachmentUrls.addAll(photoUrls);
                        userInfoEditReq.setNewAttachmentUrls(attachmentUrls);
                        hasChange = true;
                    }
                    // Every branch above that fills in a field also sets `hasChange`, so an
                    // untouched form never reaches the network.
                    if (hasChange) {
                        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).createUserInfoUpdateApply(userInfoEditReq);
                        UserInfoSubmitCallback callback = new UserInfoSubmitCallback(UserInfoEditActivity.this, UserInfoEditActivity.this, true);
                        ServiceFactory.execute(call, callback);
                        UserInfoEditActivity.this.eventSubscriptions.add(callback);
                    } else {
                        Toast.makeText(UserInfoEditActivity.this, "没有修改的痕迹，请确认操作~", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(UserInfoEditActivity.this, "登录手机与个人信息手机号不符,请重新登录获取信息", Toast.LENGTH_SHORT).show();
                }
            } else if (v == closeButton) {
                UserInfoEditActivity.this.finish();
            }
        }
    };
    /**
     * Starts empty here and is passed as-is to the face and ID card enrollment screens.
     */
    public PersonListItemResp person = new PersonListItemResp();
    /**
     * Set by any of the three picker callbacks, and submit sends the attachment list only when it
     * is set.
     */
    public boolean photoChanged = false;
    public ArrayList<String> photoUrls = new ArrayList<>();
    public ArrayList<String> attachmentUrls = new ArrayList<>();
    /**
     * Maps each server URL returned by an upload to the local file it came from. Photos that were
     * not uploaded from this screen have no entry.
     */
    public HashMap<String, String> urlToPath = new HashMap<>();
    public ArrayList<String> tempPaths;
    public ArrayList<String> tempPathsCopy;
    /**
     * A value of -1 makes a finished upload append to the list, and any other value makes it
     * replace the photo at that index.
     */
    public int editPosition = -1;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Request codes used to tell child-screen results apart in `onActivityResult`.
     */
    private static final int DEFAULT_FLAG = 3033;
    private static final int USER_FACE = 3032;
    private static final int PERSON_INFO = 3031;

    @Override
    public void onImagePicked(String localPath) {
        photoChanged = true;
        uploadPhoto(localPath);
    }

    @Override
    public void onImagesSelected(ArrayList<String> paths) {
        photoChanged = true;
        for (int i = 0; i < paths.size(); i++) {
            // `getUploadedUrls` returns local paths, so a selection that was already uploaded from
            // this screen is skipped instead of being uploaded twice.
            if (!getUploadedUrls().contains(paths.get(i))) {
                uploadPhoto(paths.get(i));
            }
        }
    }

    @Override
    public void onPhotoTaken(String path) {
        photoChanged = true;
        uploadPhoto(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored, so the pending `new*` values keep
        // whatever they held before.
        if (Activity.RESULT_OK == resultCode) {
            if (PERSON_INFO == requestCode) {
                if (data != null) {
                    newIdFrontUrl = data.getStringExtra("id_card_front_url");
                    newIdBackUrl = data.getStringExtra("id_card_back_url");
                    idCardNum = data.getStringExtra("id_card_num");
                    idCardNumText.setText(idCardNum);
                    // Each view shows the new picture of its own side.
                    ImageLoader.fromView(frontImage).display(newIdFrontUrl, frontImage, ImageLoader.defaultOptions, null);
                    ImageLoader.fromView(backImage).display(newIdBackUrl, backImage, ImageLoader.defaultOptions, null);
                }
            } else if (USER_FACE == requestCode) {
                if (data != null) {
                    newFaceUrl = data.getStringExtra("face_url");
                    ImageLoader.fromView(faceImage).display(newFaceUrl, faceImage, ImageLoader.defaultOptions, null);
                }
            } else if (DEFAULT_FLAG == requestCode) {
                if (data != null) {
                    newPhone = data.getStringExtra("edit_phone");
                    phoneText.setText(newPhone);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The light status bar flag is set on the decor view before `super.onCreate` and before
        // the layout is inflated.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_info_edit);
        // `roomId` is read before `loadUserData`, which compares it with an empty string to decide
        // whether to fetch room detail.
        roomId = getIntent().getStringExtra("roomId");
        buildName = getIntent().getStringExtra("buildName");
        backButton = findViewById(R.id.btn_back);
        findViewById(R.id.nav_center);
        findViewById(R.id.nav_right);
        findViewById(R.id.nav_left);
        nameText = (TextView) findViewById(R.id.person_edit_name);
        areaText = (TextView) findViewById(R.id.person_number);
        statusText = (TextView) findViewById(R.id.person_status);
        idCardNumText = (TextView) findViewById(R.id.code);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        tipText = (TextView) findViewById(R.id.retain_tip);
        ageText = (TextView) findViewById(R.id.age);
        timeText = (TextView) findViewById(R.id.time);
        genderText = (TextView) findViewById(R.id.gender);
        addressText = (TextView) findViewById(R.id.tv_address);
        faceImage = (CustomRoundAngleImageView) findViewById(R.id.iv_face_image);
        frontImage = (ImageView) findViewById(R.id.idcard_front);
        backImage = (ImageView) findViewById(R.id.idcard_back);
        photoList = (RecyclerView) findViewById(R.id.rl_list);
        ViewUtils.setupLayoutManager(2, 1, photoList);
        photoAdapter = new PhotoAdapter();
        photoList.setAdapter(photoAdapter);
        submitButton = findViewById(R.id.btn_edit_submit);
        closeButton = findViewById(R.id.btn_close);
        dateView = findViewById(R.id.btn_next);
        phoneView = findViewById(R.id.btn_edit_phone);
        EditText editText = (EditText) findViewById(R.id.reason_edit);
        findViewById(R.id.photo_title);
        addPhotoView = (FrameLayout) findViewById(R.id.btn_bottom_add);
        // The user detail load is started before any click listener is attached, so a click that
        // relies on `userDetail` can still come before the response.
        loadUserData();

        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        dateView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        phoneView.setOnClickListener(clickListener);
        faceImage.setOnClickListener(clickListener);
        frontImage.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
        hintView = findViewById(R.id.retain_hint);
        addPhotoView.setOnClickListener(clickListener);

    }

    /**
     * Returns the login phone only when it occurs inside the profile's cellphone string, and
     * otherwise returns an empty string. `userDetail` must already be non-null when this runs.
     */
    public final String getOwnerPhone() {
        String userPhone = PushUtils.getPhone(this);
        if (userDetail.getCellphone().contains(userPhone)) {
            return userPhone;
        } else {
            return "";
        }
    }

    /**
     * Despite the name, it collects local file paths, in `photoUrls` order, for the photos that
     * have an entry in `urlToPath`. Photos loaded from the server are left out.
     */
    public final ArrayList<String> getUploadedUrls() {
        ArrayList<String> uploaded = new ArrayList<>();
        for (int i = 0; i < photoUrls.size(); i++) {
            String localPath = urlToPath.get(photoUrls.get(i));
            if (!TextUtils.isEmpty(localPath)) {
                uploaded.add(localPath);
            }
        }
        return uploaded;
    }

    /**
     * The user detail is always requested, while room detail is requested only for a non-empty
     * room id. Both callbacks are registered in `eventSubscriptions`, but only the user detail
     * callback is kept in `loadTask`.
     */
    public final void loadUserData() {
        ServiceFactory factory = ServiceFactory.InstanceHolder.INSTANCE;
        Observable<String> call = factory.createService(ApiService.class).getUserDetail();
        EditInfoLoadCallback callback = new EditInfoLoadCallback(this, this, true);
        ServiceFactory.execute(call, callback);
        loadTask = callback;
        eventSubscriptions.add(callback);
        if (!roomId.equals("")) {
            Observable<String> request = factory.createService(ApiService.class).getEstateUserDetail(roomId);
            RoomDetailCallback detailCallback = new RoomDetailCallback(this, this, true);
            ServiceFactory.execute(request, detailCallback);
            eventSubscriptions.add(detailCallback);
        }
    }

    public final void uploadPhoto(String localPath) {
        // For "/sdcard/a.jpg" the split gives ["/sdcard/a", "jpg"], so the compressed copy is
        // named <currentMillis>.jpg in the external cache directory. A path with no dot returns
        // silently, with no upload and no toast.
        String[] fileNameSplit = localPath.split("\\.");
        if (fileNameSplit.length < 2) {
            return;
        }
        File file = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + fileNameSplit[fileNameSplit.length - 1]);
        PushUtils.compressImageFile(localPath, file.getAbsolutePath(), 400);

        // The compressed copy, not the original file, is Base64-encoded and sent in the face field
        // of `ImgUrlReq`, through the same upload endpoint that is used for face images.
        String imgUrl = PushUtils.encodeFileBase64(file.getAbsolutePath());
        file.delete();
        ImgUrlReq req = new ImgUrlReq();
        req.setFace(imgUrl);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).uploadFaceUrl(req);
        LoadingSubscriber<String> subscriber = new LoadingSubscriber<String>(this, true) {
            @Override
            public void onFailure(int code, String errMsg, boolean localError) {
                Toast.makeText(UserInfoEditActivity.this, "上传失败：" + errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String url) {
                // An empty URL is treated as a failure even though the call succeeded.
                if (!TextUtils.isEmpty(url)) {
                    if (editPosition != -1) {// 替换图片
                        photoUrls.set(editPosition, url);
                        photoAdapter.notifyItemChanged(editPosition);
                        // The URL-to-path entry is recorded only after a successful upload, which
                        // is what later lets `getUploadedUrls` and `onImagesSelected` recognise
                        // the file.
                        urlToPath.put(url, localPath);
                    } else if (photoUrls.size() < 9) {// 新增图片到末尾
                        photoUrls.add(url);
                        photoAdapter.notifyDataSetChanged();
                        urlToPath.put(url, localPath);
                    }
                } else {
                    Toast.makeText(UserInfoEditActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled() {
            }
        };
        ServiceFactory.execute(call, subscriber);
        uploadTask = subscriber;
        eventSubscriptions.add(subscriber);
    }

    public PhotoAdapter photoAdapter;

    /**
     * Reads `photoUrls` directly, so every change to that list must be followed by a notify call,
     * as the upload callback does.
     */
    public class PhotoAdapter extends RecyclerView.Adapter {
        public UserInfoEditActivity activity = UserInfoEditActivity.this;
        @Override
        public int getItemCount() {
            return photoUrls.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            ImageLoader.fromView(viewHolder.imageView).display(photoUrls.get(position), viewHolder.imageView, ImageLoader.defaultOptions, null);
            // Each listener receives the holder and the bound position. After a removal, positions
            // captured by earlier binds go stale until the rows are bound again.
            viewHolder.deleteButton.setOnClickListener(new DeleteImageListener(viewHolder, position));
            viewHolder.imageView.setOnClickListener(new PreviewImageListener(viewHolder, position));
            viewHolder.pickButton.setVisibility(View.VISIBLE);
            viewHolder.pickButton.setOnClickListener(new PickImageListener(viewHolder, position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating without a parent means the item root's layout params from XML are not
            // applied by the RecyclerView.
            View itemView = View.inflate(parent.getContext(), R.layout.item_person_face, null);
            return new PhotoViewHolder(itemView);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an item's id changes whenever photos before it are removed.
            return position;
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public PhotoAdapter adapter = PhotoAdapter.this;
            public CustomRoundAngleImageView imageView;
            public View deleteButton;
            public View pickButton;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                imageView = (CustomRoundAngleImageView) itemView.findViewById(R.id.iv_photo);
                deleteButton = itemView.findViewById(R.id.btn_delete);
                pickButton = itemView.findViewById(R.id.btn_pick);
            }
        }
    }
}
