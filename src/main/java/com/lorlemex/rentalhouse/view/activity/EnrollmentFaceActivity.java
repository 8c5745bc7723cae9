/*
 * Lets the user attach a face photo to a person record and then continue the enrollment flow. A
 * picked or captured image goes to a crop activity. The crop output is compressed into a cache
 * file, and that file becomes imagePath, which rotation replaces and refreshFaceView previews. On
 * submit, a newly taken photo is Base64-encoded and uploaded for face detection; with no new photo
 * but an existing face URL, the screen moves straight to the next enrollment step. The person
 * record and the visit and lease values arrive as intent extras that onCreate reads.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.event.CloseEvent;
import app.event.FinishEvent;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.callback.EnrollFaceDetectCallback;
import app.ui.callback.EnrollFaceDialogClickListener;
import app.ui.feedback.DebouncedClickListener;
import image.load.ImageLoader;
import net.ellazo.ApiService;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.FaceDetectReq;
import com.lorlemex.rentalhouse.bean.resp.FaceDetectResp;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;

import rx.Observable;

import rx.functions.Action1;

import java.io.File;

public class EnrollmentFaceActivity extends BaseActivity {
    public View backButton;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Absolute path of the current local face image; it stays empty until a crop result has been
     * compressed, and every rotation swaps it for a fresh file.
     */
    public String imagePath;

    public PersonListItemResp personInfo;

    public View submitButton;
    public ImageView faceImage;
    public Dialog optionsDialog;
    public View rotateRightButton;
    public View rotateLeftButton;
    public TextView photoActionText;
    public View imageContainer;
    public LoadingSubscriber<FaceDetectResp> detectTask;

    public LoadingSubscriber loadTask;
    /**
     * Set only after a crop result is processed, so submit uploads only photos taken on this
     * screen and otherwise falls back to the existing face URL.
     */
    public boolean hasNewPhoto;
    public int visitType;
    public boolean isUserEdit;

    public int leaseType;

    /**
     * Output path chosen in cropImage and read back when the crop result arrives, so it must be
     * set before request 3009 returns.
     */
    public String pendingFilePath;

    /**
     * 启动录入人脸界面
     */
    public static void startEnrollment(Activity activity, PersonListItemResp info, int isVisit, int leaseType) {
        // These extra keys must match those read in onCreate: "info", "leaseType" and "isVisit".
        Intent starter = new Intent(activity, EnrollmentFaceActivity.class);
        starter.putExtra("info", info);
        starter.putExtra("leaseType", leaseType);
        starter.putExtra("isVisit", isVisit);
        activity.startActivity(starter);
    }


    @Override
    public void onImagePicked(String filepath) {
        // Picked files take the same crop path as the 3029 result below.
        cropImage(filepath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3029 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // The returned path is cropped rather than used directly; an empty path is ignored.
            String filePath = data.getStringExtra("filepath");
            if (!TextUtils.isEmpty(filePath)) {
                cropImage(filePath);
            }
        } else if (3009 == requestCode) {
            if (resultCode == RESULT_OK) {
                // The extension is taken after the last dot, e.g. "/x/crop.jpg" gives "jpg"; a
                // path with no dot stops here and no photo is set.
                String[] split = pendingFilePath.split("\\.");
                if (split.length < 2) {
                    return;
                }

                File compressImage = null;
                File cacheDir = this.getExternalCacheDir();
                // The timestamped name gives each compressed copy its own file in the external
                // cache directory.
                compressImage = new File(cacheDir + File.separator + System.currentTimeMillis() + "." + split[split.length - 1]);
                // 图像压缩
                PushUtils.compressImageFile(pendingFilePath, compressImage.getAbsolutePath(),
                        400);

                // From here on, the compressed copy, not the crop output, is what gets previewed,
                // rotated and uploaded.
                imagePath = compressImage.getAbsolutePath();
                hasNewPhoto = true;
                imageContainer.setVisibility(View.VISIBLE);
                refreshFaceView();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The light status bar flag is set on the decor view before the layout is inflated.
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enrollment_face);
        personInfo = (PersonListItemResp) getIntent().getSerializableExtra("info");
        // Missing extras default to visit type 1 and lease type -1.
        visitType = getIntent().getIntExtra("isVisit", 1);
        isUserEdit = getIntent().getBooleanExtra("is_user_edit", false);
        leaseType = getIntent().getIntExtra("leaseType", -1);
        
        // Without a person record, the method returns before any view is bound or any listener is
        // attached.
        if (null == personInfo) {
            return;
        }


        backButton = findViewById(R.id.back_button);
        submitButton = findViewById(R.id.submit_button);
        faceImage = findViewById(R.id.face_image);
        rotateRightButton = findViewById(R.id.rotate_right_button);
        rotateLeftButton = findViewById(R.id.rotate_left_button);
        imageContainer = findViewById(R.id.image_container);
        photoActionText = findViewById(R.id.photo_action_text);

        // An existing face URL counts as an enrolled face, so the remote image is previewed and
        // submit is shown; otherwise submit stays hidden until refreshFaceView runs after a crop.
        if (!TextUtils.isEmpty(personInfo.getFaceUrl())) {
            photoActionText.setText("重新拍摄");
            photoActionText.setTextColor(Color.parseColor("#ff7600"));
            photoActionText.setBackgroundResource(R.drawable.enroll_face_white_btn_bg);

            ImageLoader.fromActivity(this).display(personInfo.getFaceUrl(), faceImage, ImageLoader.defaultOptions,
                    null);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        rotateRightButton.setOnClickListener(clickListener);
        rotateLeftButton.setOnClickListener(clickListener);
        photoActionText.setOnClickListener(clickListener);
    }

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        // Finish events and close events both simply close this screen.
        subscribeEvent(FinishEvent.class, new Action1() {
            @Override
            public void call(Object event) {
                finish();
            }
        });
        subscribeEvent(CloseEvent.class, new Action1() {
            @Override
            public void call(Object event) {
                finish();
            }
        });

    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == submitButton) {
                // A new local photo takes priority over an existing face URL.
                if (hasNewPhoto && !TextUtils.isEmpty(imagePath) ) {
                    String faceBase64 = PushUtils.encodeFileBase64(imagePath);
                    FaceDetectReq req = new FaceDetectReq();
                    req.setFaceImg(faceBase64);
                    req.setImgSize(600);
                    // The request carries the Base64 image with image size 600. Its response goes
                    // to EnrollFaceDetectCallback, and the subscriber is kept in both detectTask
                    // and eventSubscriptions.
                    Observable<String> c = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).detectFaceV2(req);
                    LoadingSubscriber<FaceDetectResp> loading = new EnrollFaceDetectCallback(EnrollmentFaceActivity.this, EnrollmentFaceActivity.this, true);
                    ServiceFactory.execute(c, loading);
                    detectTask = loading;
                    eventSubscriptions.add(detectTask);
                } else if(!TextUtils.isEmpty(personInfo.getFaceUrl())) {
                    // With no new photo but an existing face, visit mode goes to the detail screen
                    // and any other visit type goes to the contract screen.
                    if (isVisitMode(EnrollmentFaceActivity.this)) {
                        EnrollmentDetailActivity.start(EnrollmentFaceActivity.this, personInfo, visitType, leaseType);
                    } else {
                        EnrollmentContractActivity.start(EnrollmentFaceActivity.this, personInfo, leaseType);
                    }
                } else {
                    Toast.makeText(EnrollmentFaceActivity.this, "请录入人脸", Toast.LENGTH_SHORT).show();
                }
            } else if (v == backButton) {
                finish();
            } else if (v == photoActionText) {
                // Any dialog still showing is dismissed first, so only one picker dialog is open
                // at a time.
                if (optionsDialog != null && optionsDialog.isShowing()) {
                    optionsDialog.dismiss();
                    optionsDialog = null;
                }
                optionsDialog = new Dialog(EnrollmentFaceActivity.this, R.style.Dialog_FullScreen);
                View dialogView = LayoutInflater.from(EnrollmentFaceActivity.this).inflate(R.layout.dialog_chose_photo,
                        null);
                View cameraButton = dialogView
                        .findViewById(R.id.take_photo_button);
                View photoButton = dialogView
                        .findViewById(R.id.choose_photo_button);
                View cancelButton = dialogView
                        .findViewById(R.id.cancel_button);
                EnrollFaceDialogClickListener enrollFaceDialogClickListener = new EnrollFaceDialogClickListener(EnrollmentFaceActivity.this);
                cameraButton.setOnClickListener(enrollFaceDialogClickListener);
                photoButton.setOnClickListener(enrollFaceDialogClickListener);
                cancelButton.setOnClickListener(enrollFaceDialogClickListener);
                optionsDialog.setContentView(dialogView);
                // The dialog window is pinned to the bottom of the screen and stretched to full
                // width, with its height fitting its content.
                Window mWindow = optionsDialog.getWindow();
                mWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams wl = mWindow.getAttributes();
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mWindow.setAttributes(wl);
                optionsDialog.setCanceledOnTouchOutside(true);
                optionsDialog.show();
            } else if (v == rotateRightButton) {
                // Right rotates by +90 degrees and left by -90 degrees.
                rotateImage(90);
            } else if (v == rotateLeftButton) {
                rotateImage(-90);
            }
        }

    };

    /**
     * Only visitType 2 counts as visit mode, so the default of 1 does not.
     */
    public static boolean isVisitMode(EnrollmentFaceActivity context) {
        return context.visitType == 2;
    }


    public void cropImage(String fromPath) {
        String[] split = fromPath.split("\\.");
        if (split.length < 2) {
            return;
        }
        File compressImage;
        // On API levels above 29 the crop target goes in the external storage root, otherwise in
        // the external cache directory. Either way the name is the current millis plus the source
        // extension, e.g. "<millis>.png" for "pick.png".
        if (Build.VERSION.SDK_INT > 29) {
            compressImage = new File(Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "." + split[split.length - 1]);
        } else {
            File cacheDir = this.getExternalCacheDir();
            compressImage = new File(cacheDir + File.separator + System.currentTimeMillis() + "." + split[split.length - 1]);
        }
        pendingFilePath = compressImage.getAbsolutePath();
        // The crop intent gets the source path, the pending output path and the values 750 and
        // 1000 twice; its result comes back to onActivityResult as request 3009.
        Intent intentCrop = PushUtils.buildCropIntent(this, fromPath, pendingFilePath, 750, 1000, 750, 1000, false);
        startActivityForResult(intentCrop, 3009);
    }


    public void rotateImage(int rotatedAngle) {
        // Rotation needs a local image. A face known only by its URL leaves imagePath empty, so
        // the toast is shown instead.
        if (!TextUtils.isEmpty(imagePath)) {

            String outfilepath = "";
            String[] split = imagePath.split("\\.");
            if (split.length < 2) {
                return;
            }
            // Each rotation writes a new timestamped file in the cache directory rather than
            // overwriting the current one.
            outfilepath = getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + split[split.length - 1];

            Bitmap sourceBitmap = PushUtils.decodeBitmapFile(imagePath);
            int rotation = PushUtils.getImageRotation(imagePath);
            // The requested angle is added to the value returned by getImageRotation, and the
            // bitmap is rotated by the sum.
            rotation += rotatedAngle;
            Bitmap rotatedBitmap = PushUtils.rotateBitmap(sourceBitmap, rotation);

            try {
                // The bitmaps are recycled and the old file deleted only after the save returns;
                // if saving throws, imagePath still points at the previous file.
                PushUtils.saveBitmapToPath(outfilepath, rotatedBitmap);
                sourceBitmap.recycle();
                rotatedBitmap.recycle();
                PushUtils.deleteFileIfExists(imagePath);
                imagePath = outfilepath;
                refreshFaceView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "请录入人脸", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches the screen into the has-photo state: submit becomes visible, the action button is
     * relabelled for retaking, and the local image at imagePath is loaded into the preview.
     */
    public void refreshFaceView() {
        submitButton.setVisibility(View.VISIBLE);
        photoActionText.setText("重新拍摄");
        photoActionText.setTextColor(Color.parseColor("#ff7600"));
        photoActionText.setBackgroundResource(R.drawable.enroll_face_white_btn_bg);

        ImageLoader.fromActivity(this).display(imagePath, faceImage, ImageLoader.defaultOptions, null);
    }


}
