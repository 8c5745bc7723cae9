/*
 * Collects a daily tenant's ID type, ID number, name, phone, stay length and face photo, then
 * sends them as a new or updated daily-rent application. onCreate picks edit mode when the passed
 * "info" record has a cellphone, and then fills the form from it. Face images arrive through
 * onActivityResult or onImagePicked, are cropped and compressed into new files, shown in the
 * preview and can be rotated; capturePath and facePhotoPath carry the current file between these
 * steps. The next button checks the fields in order, then either submits at once or first sends
 * the photo for face detection. Every request runs through ServiceFactory.execute with a
 * LoadingSubscriber that is also added to eventSubscriptions.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.push.util.PushUtils;
import image.load.ImageLoader;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DensityUtils;
import app.ui.callback.AddDalyRentalDialogListener;
import app.ui.callback.AddDalyRentalPermissionCallback;
import app.ui.callback.AddDalyRentalPickerListener;
import app.ui.callback.FaceDetectCallback;
import app.ui.callback.RentalOptionClickListener;
import app.ui.callback.UploadCallback;
import app.util.ViewUtils;
import rx.Observable;

import com.blankj.utilcode.util.ToastUtils;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.FaceDetectReq;
import com.lorlemex.rentalhouse.bean.req.ImgUrlReq;
import com.lorlemex.rentalhouse.bean.resp.AddDDailyRendInfo;
import com.lorlemex.rentalhouse.bean.resp.FaceDetectResp;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AddDalyRentalActivity extends BaseActivity implements View.OnClickListener {
    public static final int NONE = 0;

    /**
     * Display names of the ID types, replaced in onCreate by the ids string array; a type's number
     * is its index here plus one.
     */
    public List<String> idCardTypeList = new ArrayList<>();
    public View backView;
    public TextView idCardTypeView;
    public EditText cellphoneEdit;
    public EditText nameEdit;
    public EditText idCardNumEdit;
    public EditText lengthOfStayEdit;
    public TextView photoButton;
    /**
     * One-based ID type, starting at 1; only type 1 may scan an ID card, and onCreate maps a
     * stored type back with get(type - 1).
     */
    public int idCardType = 1;
    /**
     * Output file of the pending crop, set by startImageCrop and read when result 3009 arrives, so
     * it must be set before that result is handled.
     */
    public String capturePath;
    /**
     * Makes onImagePicked upload the picked image as it is when true, or crop it first when false.
     */
    public boolean fromAlbumFlag = false;
    /**
     * Local file of the current compressed face photo; while it is empty, rotation is refused, and
     * next stops unless edit mode already has a face URL.
     */
    public String facePhotoPath;
    public View faceImageLayout;
    public ImageView faceImageView;
    public Dialog photoDialog2;
    /**
     * Stay length in days, stored on every press of next even when it fails the checks, and sent
     * with the application by submitRental.
     */
    public long lengthOfStay;
    public LoadingSubscriber<String> faceUploadCallback;
    public LoadingSubscriber<FaceDetectResp> faceDetectCallback;
    public LoadingSubscriber addRentalCallback;
    public LoadingSubscriber idCardCallback;
    public PopupWindow typePopup;
    /**
     * Set in onCreate when the passed record has a cellphone; it makes submitRental update rather
     * than create and lets next skip face detection.
     */
    public boolean isEditMode = false;
    public LoadingSubscriber updateRentalCallback;
    /**
     * Record from the "info" extra, read in onCreate without a null check; submitRental copies its
     * building, creator, gender and face URL.
     */
    public PersonListItemResp personInfo;
    public TextView titleView;
    /**
     * Id of the application being edited, sent only with the update request.
     */
    public String applyId;

    @Override
    public void onImagePicked(String path) {
        // Album picks are uploaded as they are; other picks go through the crop screen first.
        if (fromAlbumFlag) {
            uploadFaceImage(path);
        } else {
            startImageCrop(path);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 3028 brings a finished file path in the "filepath" extra, which is uploaded
        // without cropping.
        if (requestCode == 3028
                && resultCode == RESULT_OK && data != null) {
            String imgPath = data.getStringExtra("filepath");
            data.getIntExtra("step", 0);
            uploadFaceImage(imgPath);

        } else if (requestCode == 3029
                && resultCode == RESULT_OK
                && data != null) {
            // Result 3029 brings a path that is cropped first; an empty path is ignored.
            String filePath = data.getStringExtra("filepath");
            if (!TextUtils.isEmpty(filePath)) {
                startImageCrop(filePath);
            }

        } else if (3009 == requestCode && resultCode == RESULT_OK) {
            // Keeps the extension of the cropped file: "photo.jpg" splits into "photo" and "jpg";
            // a path with no dot gives one part, and the result is dropped.
            String[] split = capturePath.split("\\.");
            if (split.length < 2) {
                return;
            }
            // The compressed copy is named by the current time in milliseconds plus the old
            // extension, so each capture gets a new file in the external cache.
            File compressFile = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + split[split.length - 1]);
            PushUtils.compressImageFile(capturePath, compressFile.getAbsolutePath(), 400);
            // From here on the compressed copy, not the crop output, is the face photo that
            // rotation and face detection use.
            facePhotoPath = compressFile.getAbsolutePath();
            faceImageLayout.setVisibility(View.VISIBLE);
            updatePhotoPreview();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotate_right:
                rotateImage(90);
                break;
            case R.id.rotate_left:
                rotateImage(-90);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.id_card_type: {
                TextView textView = idCardTypeView;
                List<String> list = idCardTypeList;
                OnTypeSelectedListener onTypeSelectedListener = new OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(String str) {
                        // Turns the chosen label into its one-based type: the third entry gives 3,
                        // while a label not in the list gives indexOf -1 and so 0.
                        idCardType = idCardTypeList.indexOf(str) + 1;
                        idCardTypeView.setText(str);
                    }
                };
                View contentView = getLayoutInflater().inflate(R.layout.popup_window_id_card_type, null);
                RecyclerView mRecyclerView = contentView.findViewById(R.id.content);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                // Orientation 1 is vertical, so the types are listed top to bottom.
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                // Item clicks reach onTypeSelectedListener through an AddDalyRentalPickerListener
                // built with this activity.
                IdCardTypeAdapter idCardTypeAdapter = new IdCardTypeAdapter(this, list, new AddDalyRentalPickerListener(this, onTypeSelectedListener));
                mRecyclerView.setAdapter(idCardTypeAdapter);
                // With fewer than 15 types the popup wraps its content (-2 is WRAP_CONTENT);
                // otherwise its height is fixed at twice the field width, so a 300 px wide field
                // gives a 600 px list.
                if (list.size() < 15) {
                    this.typePopup = new PopupWindow(contentView, textView.getWidth(), -2);
                } else {
                    this.typePopup = new PopupWindow(contentView, textView.getWidth(), textView.getWidth() * 2);
                }
                this.typePopup.setOutsideTouchable(false);
                this.typePopup.setFocusable(true);
                this.typePopup.showAsDropDown(textView);
                break;
            }
            case R.id.next: {
                long days;
                try {
                    // Text that is empty or not a whole number, such as "" or "3.5", throws and
                    // counts as 0 days.
                    days = Long.parseLong(lengthOfStayEdit.getText().toString());
                } catch (NumberFormatException e) {
                    // an empty or non-numeric length of stay counts as invalid
                    days = 0;
                }
                lengthOfStay = days;
                // Checks run in order and stop at the first failure: days from 1 to 100, ID
                // number, name, phone present, phone format; for example 0 or 101 days only shows
                // a message and sends nothing.
                if (days <= 0) {
                    ToastUtils.showShort("入住时间不正确，请重新填写入住时长");
                } else if (days > 100) {
                    ToastUtils.showShort("入住时间不能超过100天，请重新填写入住时长");
                } else if (idCardNumEdit.getText().toString().isEmpty()) {
                    ToastUtils.showShort("证件号码不能为空");
                    return;
                } else if (nameEdit.getText().toString().isEmpty()) {
                    ToastUtils.showShort("租客姓名不能为空");
                    return;
                } else if (cellphoneEdit.getText() != null && !ViewUtils.isEmptyText(cellphoneEdit)) { //手机号判空检查
                    if (!DensityUtils.isPhoneNumber(cellphoneEdit.getText().toString())) { //手机号格式检查
                        Toast.makeText(AddDalyRentalActivity.this,
                                "手机号格式错误",
                                Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    // In edit mode a stored face URL means the record already has a face, so the
                    // form is submitted without a new photo or detection.
                    if (isEditMode && (personInfo.getFaceUrl() != null)) {
                        submitRental();
                        return;
                    }

                    if (TextUtils.isEmpty(facePhotoPath)) {
                        Toast.makeText(AddDalyRentalActivity.this,
                                "请录入人脸",
                                Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    if (!TextUtils.isEmpty(facePhotoPath)) {
                        // The compressed photo is sent as base64 with an image size of 600;
                        // FaceDetectCallback gets this activity both as context and as its second
                        // argument.
                        String imgDataBase65 = PushUtils.encodeFileBase64(facePhotoPath);
                        FaceDetectReq detectReq = new FaceDetectReq();
                        detectReq.setFaceImg(imgDataBase65);
                        detectReq.setImgSize(600);
                        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                                .detectFaceV2(detectReq);
                        faceDetectCallback = new FaceDetectCallback(AddDalyRentalActivity.this, this, true);
                        ServiceFactory.execute(call, faceDetectCallback);
                        // Like every request here, the callback is also added to
                        // eventSubscriptions.
                        eventSubscriptions.add(faceDetectCallback);

                    }
                } else {
                    Toast.makeText(AddDalyRentalActivity.this,
                            "请输入手机号",
                            Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                break;
            }
            case R.id.re_shot: {
                // A dialog still showing from an earlier press is closed first, so only one stays
                // open.
                Dialog dialog = photoDialog2;
                if (dialog != null && dialog.isShowing()) {
                    photoDialog2.dismiss();
                    photoDialog2 = null;
                }
                photoDialog2 = new Dialog(this, R.style.DialogTheme);
                View layout = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo, null);
                View cameraButton = layout.findViewById(R.id.camera_button);
                View photoButton = layout.findViewById(R.id.photo_button);
                View btnCancel = layout.findViewById(R.id.cancel_button);
                // One listener serves the camera, album and cancel buttons.
                AddDalyRentalDialogListener listener = new AddDalyRentalDialogListener(this);
                cameraButton.setOnClickListener(listener);
                photoButton.setOnClickListener(listener);
                btnCancel.setOnClickListener(listener);

                photoDialog2.setContentView(layout);
                Window dialogWindow = photoDialog2.getWindow();
                // The dialog sits at the bottom of the screen, full width and only as tall as its
                // content.
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);

                photoDialog2.setCanceledOnTouchOutside(true);
                photoDialog2.show();
                break;
            }
            case R.id.scan_id_card: {
                // Scanning needs camera permission, asked with request code 2001; the read-storage
                // permission list goes to the callback rather than into this request.
                if (idCardType == 1) {
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add("android.permission.CAMERA");
                    ArrayList<String> storagePermissions = new ArrayList<>();
                    storagePermissions.add("android.permission.READ_EXTERNAL_STORAGE");
                    requestPermissions(permissions, 2001, new AddDalyRentalPermissionCallback(this, storagePermissions));
                    break;
                }
                // Any type other than 1 shows a message asking for the number to be typed in.
                ToastUtils.showShort("非身份证类型请手动输入");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_daly_rental);

        backView = findViewById(R.id.back);
        idCardTypeView = findViewById(R.id.id_card_type);
        lengthOfStayEdit = findViewById(R.id.length_of_stay);
        cellphoneEdit = findViewById(R.id.cellphone_edt);
        idCardNumEdit = findViewById(R.id.id_card_number);
        nameEdit = findViewById(R.id.name);
        photoButton = findViewById(R.id.re_shot);
        faceImageView = findViewById(R.id.face_image);
        faceImageLayout = findViewById(R.id.face_layout);
        titleView = findViewById(R.id.title);

        backView.setOnClickListener(this);
        idCardTypeView.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        findViewById(R.id.scan_id_card).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.rotate_left).setOnClickListener(this);
        findViewById(R.id.rotate_right).setOnClickListener(this);
        // The record is read before any use; both modes call methods on it.
        personInfo = (PersonListItemResp) getIntent().getSerializableExtra("info");
        idCardTypeList = Arrays.asList(getResources().getStringArray(R.array.ids));
        applyId = getIntent().getStringExtra("applyId");
        int stayDays = 0;
        // A cellphone on the record marks an existing tenant: edit mode starts and the phone field
        // is locked so the number can't change.
        if (personInfo.getCellphone() != null) {
            cellphoneEdit.setText(personInfo.getCellphone());
            cellphoneEdit.setEnabled(false);
            titleView.setText("编辑日租客");

            String leaseEndDate = personInfo.getLeaseEndDate();
            String leaseStartDate = personInfo.getLeaseStartDate();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date startDate = format.parse(leaseStartDate);
                // Stay is the whole days between start and end: an end three days after the start
                // gives 3 × 86400000 ms / 86400000 = 3; a date that won't parse leaves 0.
                stayDays = (int) ((format.parse(leaseEndDate).getTime() - startDate.getTime()) / 86400000L);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            lengthOfStayEdit.setText(stayDays + "");

            // Stored types are one-based, so type 1 shows the first label.
            idCardTypeView.setText(idCardTypeList.get(personInfo.getIdCardType() - 1));
            nameEdit.setText("" + personInfo.getName());
            idCardNumEdit.setText("" + personInfo.getIdCardNum());
            // An existing face is shown from its URL, and facePhotoPath stays empty until a new
            // photo is taken.
            ImageLoader.fromActivity(this).display(personInfo.getFaceUrl(), faceImageView, ImageLoader.defaultOptions, null);
            isEditMode = true;
        } else {
            isEditMode = false;
            titleView.setText("新增日租客");
            cellphoneEdit.setEnabled(true);
        }

    }

    public final void submitRental() {
        // Submission needs a face URL on the record, not a local photo; without one it stops with
        // the same face prompt as next.
        if (TextUtils.isEmpty(personInfo.getFaceUrl())) {
            Toast.makeText(AddDalyRentalActivity.this,
                    "请录入人脸",
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Form fields give type, number, name and phone; the record gives building, creator,
        // gender and face URL; lengthOfStay comes from the last press of next.
        AddDDailyRendInfo addDDailyRendInfo = new AddDDailyRendInfo();
        addDDailyRendInfo.setIdCardType(idCardType);
        addDDailyRendInfo.setIdCardNum(idCardNumEdit.getText().toString());
        addDDailyRendInfo.setName(nameEdit.getText().toString());
        addDDailyRendInfo.setCellphone(cellphoneEdit.getText().toString());
        addDDailyRendInfo.setBuildingId(personInfo.getBuildingId());
        addDDailyRendInfo.setLengthOfStay(lengthOfStay);
        addDDailyRendInfo.setFaceUrl(personInfo.getFaceUrl());
        addDDailyRendInfo.setCreatorId(personInfo.getCreatorId());
        addDDailyRendInfo.setMale(personInfo.getMale());
        // Edit mode sends an update carrying applyId; otherwise a create is sent. Both close the
        // screen on success and show the server message on failure.
        if (isEditMode) {
            addDDailyRendInfo.setId(applyId);
            Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).updateDailyRentApply2(addDDailyRendInfo);
            updateRentalCallback = new LoadingSubscriber<Object>(this, true) {
                @Override
                public void onSuccess(Object response) {
                    AddDalyRentalActivity.this.finish();
                }

                @Override
                public void onFailure(int errCode, String message, boolean isCancelled) {
                    ToastUtils.showShort(message);
                }

                @Override
                public void onCancelled() {

                }
            };
            ServiceFactory.execute(call, updateRentalCallback);
            eventSubscriptions.add(updateRentalCallback);
            return;
        }
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).updateDailyRentApply(addDDailyRendInfo);
        addRentalCallback = new LoadingSubscriber<Object>(this, true) {
            @Override
            public void onSuccess(Object response) {
                AddDalyRentalActivity.this.finish();
            }

            @Override
            public void onFailure(int errCode, String message, boolean isCancelled) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onCancelled() {

            }
        };
        ServiceFactory.execute(call, addRentalCallback);
        eventSubscriptions.add(addRentalCallback);

    }

    public void startImageCrop(String str) {
        // The extension is taken from after the last dot: "a.b/c.png" gives "png"; a path with no
        // dot is not cropped.
        String[] split = str.split("\\.");
        if (split.length < 2) {
            return;
        }
        // Above SDK 29 the crop output goes to the external storage root, otherwise to the app's
        // external cache; either way it is named by the current time.
        if (Build.VERSION.SDK_INT > 29) {
            capturePath = new File(Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "." + split[split.length - 1]).getAbsolutePath();
        } else {
            capturePath = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + split[split.length - 1]).getAbsolutePath();
        }
        // The crop writes to capturePath and answers with code 3009, which onActivityResult
        // compresses and shows.
        Intent intent = PushUtils.buildCropIntent(this, str, capturePath, 750, 1000, 750, 1000, false);
        startActivityForResult(intent, 3009);
    }

    /**
     * The angle i is added to the rotation that PushUtils.getImageRotation reports, so 90 turns
     * one way and -90 the other.
     */
    public void rotateImage(int i) {
        if (!TextUtils.isEmpty(facePhotoPath)) {
            String[] split = facePhotoPath.split("\\.");
            if (split.length < 2) {
                return;
            }
            // The rotated image goes to a new file named by the current time, so the preview loads
            // a new path, not the old one.
            String filePath = getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + split[split.length - 1];
            Bitmap bitmap = PushUtils.decodeBitmapFile(facePhotoPath);
            Bitmap bitmap2 = PushUtils.rotateBitmap(bitmap, PushUtils.getImageRotation(filePath) + i);
            try {
                PushUtils.saveBitmapToPath(filePath, bitmap2);
                // Both bitmaps are freed after the save; if saving throws, the old file and
                // facePhotoPath stay as they were.
                bitmap.recycle();
                bitmap2.recycle();
                String str = facePhotoPath;
                // The old photo is deleted only after the new one is saved, and facePhotoPath then
                // moves to the new file.
                PushUtils.deleteFileIfExists(str);
                facePhotoPath = filePath;
                updatePhotoPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(AddDalyRentalActivity.this,
                    "请录入人脸",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * After any photo change the button reads as a retake in orange, and the preview reloads from
     * facePhotoPath.
     */
    public void updatePhotoPreview() {
        photoButton.setText("重新拍摄");
        photoButton.setTextColor(Color.parseColor("#ff7600"));
        photoButton.setBackgroundResource(R.drawable.button_ghost_org_border);
        ImageLoader.fromActivity(this).display(facePhotoPath, faceImageView, ImageLoader.defaultOptions, null);
    }

    public final void uploadFaceImage(String path) {
        // A null or empty path, or one with no extension, is ignored without any request.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        String[] strs = path.split("\\.");
        if (strs.length < 2) {
            return;
        }
        // The record's ID card front and back URLs are blanked before every face upload.
        personInfo.setIdCardUrlFront("");
        personInfo.setIdCardUrlBack("");
        File newFile = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + strs[strs.length - 1]);

        // A compressed copy in the external cache is what gets encoded and uploaded; the source
        // file is left in place.
        PushUtils.compressImageFile(path, newFile.getAbsolutePath(), 400);
        String faceBase64 = PushUtils.encodeFileBase64(newFile.getAbsolutePath());
        newFile.delete();
        ImgUrlReq imgUrlReq = new ImgUrlReq();
        imgUrlReq.setFace(faceBase64);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE
                .createService(ApiService.class)
                .uploadFaceUrl(imgUrlReq);
        // UploadCallback gets this activity both as context and as its second argument, and is
        // added to eventSubscriptions like the other requests.
        faceUploadCallback = new UploadCallback(AddDalyRentalActivity.this, this, true);
        ServiceFactory.execute(call, faceUploadCallback);
        eventSubscriptions.add(faceUploadCallback);
    }

    /**
     * Lists the ID type labels for the popup; each row passes its own label on a click.
     */
    public static class IdCardTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<String> items;
        public OnTypeSelectedListener listener;
        public LayoutInflater inflater;

        public IdCardTypeAdapter(Context context, List<String> list, OnTypeSelectedListener onTypeSelectedListener) {
            items = list;
            listener = onTypeSelectedListener;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ItemViewHolder(this.inflater.inflate(R.layout.recycler_id_card_type_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            String str = items.get(i);
            // The check mark is hidden on every row, so the list never shows a current choice.
            itemViewHolder.checkView.setVisibility(View.INVISIBLE);
            itemViewHolder.textView.setText(str);
            // A click builds a RentalOptionClickListener with this adapter and the row's label.
            itemViewHolder.itemView.setOnClickListener(new RentalOptionClickListener(this, str));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView checkView;
            public TextView textView;

            public ItemViewHolder(View view) {
                super(view);
                checkView = view.findViewById(R.id.check);
                textView = view.findViewById(R.id.content);
            }
        }
    }

    /**
     * Receives the label a user picked in the ID type popup.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(String str);
    }
}
