/*
 * Camera screen for a face photo. The front camera preview fills the area above the shutter bar
 * (controlBar). PictureCaptureCallback hands the shutter's picture over (onPictureReady); it is
 * saved to photoPath, CompressPhotoAction keeps the part shown in that area and compresses it on
 * an io thread, and FilePathSubscriber returns RESULT_OK with "filepath". The camera opens only
 * while the screen is resumed and the camera permission is granted.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.push.util.PushUtils;
import app.ui.callback.CompressPhotoAction;
import app.ui.callback.FaceCameraPermissionListener;
import app.ui.callback.FilePathSubscriber;
import app.ui.callback.PictureCaptureCallback;
import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.R;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FaceCameraActivity extends BaseActivity {

    /** Told when the camera permission is granted. */
    public interface FaceCameraCallback {
        void onGranted(List<String> permissions);
    }

    /** True while the screen is resumed, so a late permission answer opens no camera. */
    public boolean cameraActive;
    public CameraView cameraView;
    /** The preview area above the shutter bar; the photo is cut to its share of the screen. */
    public View controlBar;
    public View progressView;
    public View shutterButton;
    public View closeButton;
    public Subscription subscription;
    /** Where the picture is saved and then cut and compressed in place. */
    public String photoPath;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FaceCameraActivity.class), requestCode);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == closeButton) {
                finish();
            } else if (v == shutterButton) {
                if (cameraView.isOpened() && progressView.getVisibility() != View.VISIBLE) {
                    progressView.setVisibility(View.VISIBLE);
                    cameraView.takePicture();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_camera);
        cameraView = findViewById(R.id.face_camera_view);
        controlBar = findViewById(R.id.face_camera_frame);
        progressView = findViewById(R.id.face_camera_progress);
        shutterButton = findViewById(R.id.face_camera_shutter);
        closeButton = findViewById(R.id.face_camera_close);
        cameraView.setFacing(Facing.FRONT);
        // pictures only: with sound on, open() throws unless the manifest asks for RECORD_AUDIO
        cameraView.setAudio(Audio.OFF);
        cameraView.addCameraListener(new PictureCaptureCallback(this));
        shutterButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    /**
     * The picture decoded by PictureCaptureCallback (null when the capture failed): it is saved to
     * photoPath, cut to the preview area and compressed on an io thread, then returned.
     */
    public void onPictureReady(Bitmap bitmap) {
        if (bitmap == null) {
            progressView.setVisibility(View.GONE);
            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            return;
        }
        photoPath = getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
        try {
            PushUtils.saveBitmapToPath(photoPath, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            progressView.setVisibility(View.GONE);
            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            return;
        }
        subscription = Observable.create(new CompressPhotoAction(this, photoPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilePathSubscriber(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraActive = true;
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        final FaceCameraCallback callback = new FaceCameraPermissionListener(this);
        requestPermissions(permissions, REQUEST_CAMERA, new PermissionCallback() {
            @Override
            public void onAllGranted(List<String> pendingPermissions) {
                callback.onGranted(pendingPermissions);
            }

            @Override
            public void onSomeDenied(List<String> grantedPermissions, List<String> deniedPermissions) {
                Toast.makeText(FaceCameraActivity.this, "请允许使用相机", Toast.LENGTH_SHORT).show();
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
