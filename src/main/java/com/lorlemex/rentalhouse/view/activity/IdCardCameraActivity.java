/*
 * Camera screen for one side of an ID card (step 1 portrait side, 2 emblem side). The back camera
 * preview fills the screen with a card-shaped frame (hintView) over it. IdCardCaptureCallback
 * saves the shutter's picture (onPictureSaved), ImageCropSubscriber cuts the frame area out of it
 * (rotated and compressed) on an io thread and IdCardCaptureSubscriber returns RESULT_OK with
 * "filepath" and "step". The camera opens only while the screen is resumed and the camera
 * permission is granted.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.ui.callback.IdCardCameraPermissionCallback;
import app.ui.callback.IdCardCaptureCallback;
import app.ui.callback.IdCardCaptureSubscriber;
import app.ui.callback.ImageCropSubscriber;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.DensityUtils;

import com.lorlemex.rentalhouse.R;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IdCardCameraActivity extends BaseActivity {

    /** Told when the camera permission is granted. */
    public interface IdCardCameraCallback {
        void onPermissionGranted(List<String> granted);
    }

    /** True while the screen is resumed, so a late permission answer opens no camera. */
    public boolean cameraActive;
    public CameraView cameraView;
    /** The preview area the crop is measured against. */
    public View previewImage;
    /** The card frame drawn over the preview; its area is what is kept. */
    public View hintView;
    public View progressView;
    public View shutterButton;
    public View closeButton;
    public Subscription subscription;
    /** Where the picture is saved and then cropped in place. */
    public String photoPath;
    /** 1 portrait side, 2 emblem side; returned with the picture. */
    public int step;

    public static void start(Activity activity, int step, int requestCode) {
        Intent intent = new Intent(activity, IdCardCameraActivity.class);
        intent.putExtra("step", step);
        activity.startActivityForResult(intent, requestCode);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == closeButton) {
                finish();
            } else if (v == shutterButton) {
                if (cameraView.isOpened() && progressView.getVisibility() != View.VISIBLE) {
                    progressView.setVisibility(View.VISIBLE);
                    // a snapshot is upright (no EXIF turn), as ImageCropSubscriber's crop needs
                    cameraView.takePictureSnapshot();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_camera);
        step = getIntent().getIntExtra("step", 1);
        cameraView = findViewById(R.id.id_card_camera_view);
        previewImage = findViewById(R.id.id_card_camera_preview);
        hintView = findViewById(R.id.id_card_camera_frame);
        progressView = findViewById(R.id.id_card_camera_progress);
        shutterButton = findViewById(R.id.id_card_camera_shutter);
        closeButton = findViewById(R.id.id_card_camera_close);
        // The frame starts at 3/10 of the screen width and is 4/10 wide, card shaped (85.6 x 54).
        int screenWidth = DensityUtils.getScreenWidth(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hintView.getLayoutParams();
        params.leftMargin = screenWidth * 3 / 10;
        params.width = screenWidth * 4 / 10;
        params.height = params.width * 856 / 540;
        hintView.setLayoutParams(params);
        cameraView.setFacing(Facing.BACK);
        // pictures only: with sound on, open() throws unless the manifest asks for RECORD_AUDIO
        cameraView.setAudio(Audio.OFF);
        cameraView.addCameraListener(new IdCardCaptureCallback(this));
        shutterButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    /**
     * The picture written by IdCardCaptureCallback (null when the capture failed): its card frame
     * area is cut out on an io thread and returned to the caller.
     */
    public void onPictureSaved(File file) {
        if (file == null) {
            progressView.setVisibility(View.GONE);
            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            return;
        }
        photoPath = file.getAbsolutePath();
        subscription = Observable.create(new ImageCropSubscriber(this, photoPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IdCardCaptureSubscriber(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraActive = true;
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        final IdCardCameraCallback callback = new IdCardCameraPermissionCallback(this);
        requestPermissions(permissions, REQUEST_CAMERA, new PermissionCallback() {
            @Override
            public void onAllGranted(List<String> pendingPermissions) {
                callback.onPermissionGranted(pendingPermissions);
            }

            @Override
            public void onSomeDenied(List<String> grantedPermissions, List<String> deniedPermissions) {
                Toast.makeText(IdCardCameraActivity.this, "请允许使用相机", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        cameraActive = false;
        cameraView.close();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        cameraView.destroy();
        super.onDestroy();
    }
}
