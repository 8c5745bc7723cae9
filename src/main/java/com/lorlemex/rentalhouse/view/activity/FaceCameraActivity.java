/*
 * Camera screen for a face photo. The front camera preview fills the area above the shutter bar
 * (controlBar). PictureCaptureCallback hands the shutter's picture over (onPictureReady); it is
 * saved to photoPath, CompressPhotoAction keeps the part shown in that area and compresses it on
 * an io thread, and FilePathSubscriber returns RESULT_OK with "filepath".
 */
package com.lorlemex.rentalhouse.view.activity;

import android.graphics.Bitmap;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.push.util.PushUtils;
import app.ui.callback.CompressPhotoAction;
import app.ui.callback.FaceCameraPermissionListener;
import app.ui.callback.FilePathSubscriber;
import app.ui.callback.PictureCaptureCallback;

import com.lorlemex.rentalhouse.R;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FaceCameraActivity extends CameraBaseActivity {

    /** Told when the camera permission is granted. */
    public interface FaceCameraCallback {
        void onGranted(List<String> permissions);
    }

    /** The preview area above the shutter bar; the photo is cut to its share of the screen. */
    public View controlBar;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FaceCameraActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_camera);
        controlBar = findViewById(R.id.face_camera_frame);
        initCamera(Facing.FRONT, new PictureCaptureCallback(this));
    }

    @Override
    public void onCameraPermissionGranted(List<String> permissions) {
        new FaceCameraPermissionListener(this).onGranted(permissions);
    }

    /**
     * The picture decoded by PictureCaptureCallback: it is saved to photoPath, cut to the preview
     * area and compressed on an io thread, then returned.
     */
    public void onPictureReady(Bitmap bitmap) {
        photoPath = getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
        try {
            PushUtils.saveBitmapToPath(photoPath, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            progressView.setVisibility(View.GONE);
            return;
        }
        subscription = Observable.create(new CompressPhotoAction(this, photoPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilePathSubscriber(this));
    }
}
