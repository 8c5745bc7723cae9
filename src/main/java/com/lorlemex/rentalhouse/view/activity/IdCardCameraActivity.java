/*
 * Camera screen for one side of an ID card (step 1 portrait side, 2 emblem side). The back camera
 * preview fills the screen with a card-shaped frame (hintView) over it. IdCardCaptureCallback
 * saves the shutter's picture (onPictureSaved), ImageCropSubscriber cuts the frame area out of it
 * (rotated and compressed) on an io thread and IdCardCaptureSubscriber returns RESULT_OK with
 * "filepath" and "step".
 */
package com.lorlemex.rentalhouse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.callback.IdCardCameraPermissionCallback;
import app.ui.callback.IdCardCaptureCallback;
import app.ui.callback.IdCardCaptureSubscriber;
import app.ui.callback.ImageCropSubscriber;
import app.ui.feedback.DensityUtils;

import com.lorlemex.rentalhouse.R;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IdCardCameraActivity extends CameraBaseActivity {

    /** Told when the camera permission is granted. */
    public interface IdCardCameraCallback {
        void onPermissionGranted(List<String> granted);
    }

    /** The preview area the crop is measured against. */
    public View previewImage;
    /** The card frame drawn over the preview; its area is what is kept. */
    public View hintView;
    /** 1 portrait side, 2 emblem side; returned with the picture. */
    public int step;

    public static void start(Activity activity, int step, int requestCode) {
        Intent intent = new Intent(activity, IdCardCameraActivity.class);
        intent.putExtra("step", step);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_camera);
        step = getIntent().getIntExtra("step", 1);
        previewImage = findViewById(R.id.id_card_camera_preview);
        hintView = findViewById(R.id.id_card_camera_frame);
        // The frame starts at 3/10 of the screen width and is 4/10 wide, card shaped (85.6 x 54).
        int screenWidth = DensityUtils.getScreenWidth(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hintView.getLayoutParams();
        params.leftMargin = screenWidth * 3 / 10;
        params.width = screenWidth * 4 / 10;
        params.height = params.width * 856 / 540;
        hintView.setLayoutParams(params);
        initCamera(Facing.BACK, new IdCardCaptureCallback(this));
    }

    @Override
    public void onCameraPermissionGranted(List<String> permissions) {
        new IdCardCameraPermissionCallback(this).onPermissionGranted(permissions);
    }

    /**
     * The picture written by IdCardCaptureCallback: its card frame area is cut out on an io thread
     * and returned to the caller.
     */
    public void onPictureSaved(File file) {
        photoPath = file.getAbsolutePath();
        subscription = Observable.create(new ImageCropSubscriber(this, photoPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IdCardCaptureSubscriber(this));
    }
}
