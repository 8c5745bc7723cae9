/*
 * What the face and ID card camera screens share: the camera view (sound off), which opens only
 * while the screen is resumed and the camera permission is granted, a shutter that takes a
 * snapshot while no picture is being processed, a close button, and the picture's background job
 * (subscription), dropped when the screen goes away. Without the camera permission the screen
 * closes.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.Manifest;
import android.view.View;
import android.widget.Toast;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.R;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class CameraBaseActivity extends BaseActivity {

    /** True while the screen is resumed, so a late permission answer opens no camera. */
    public boolean cameraActive;
    public CameraView cameraView;
    public View progressView;
    public View shutterButton;
    public View closeButton;
    public Subscription subscription;
    /** Where the picture is saved and then cut in place. */
    public String photoPath;

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == closeButton) {
                finish();
            } else if (v == shutterButton) {
                if (cameraView.isOpened() && progressView.getVisibility() != View.VISIBLE) {
                    progressView.setVisibility(View.VISIBLE);
                    // a snapshot is upright (no EXIF turn), as the cuts of both screens need
                    cameraView.takePictureSnapshot();
                }
            }
        }
    };

    /** Binds the shared views of the layout just set; the camera faces that way and reports to listener. */
    public final void initCamera(Facing facing, CameraListener listener) {
        cameraView = findViewById(R.id.camera_view);
        progressView = findViewById(R.id.camera_progress);
        shutterButton = findViewById(R.id.camera_shutter);
        closeButton = findViewById(R.id.camera_close);
        cameraView.setFacing(facing);
        // pictures only: with sound on, open() throws unless the manifest asks for RECORD_AUDIO
        cameraView.setAudio(Audio.OFF);
        cameraView.addCameraListener(listener);
        shutterButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    /** The camera permission is granted: the screen's permission callback opens the camera. */
    public abstract void onCameraPermissionGranted(List<String> permissions);

    @Override
    public void onResume() {
        super.onResume();
        cameraActive = true;
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        requestPermissions(permissions, REQUEST_CAMERA, new PermissionCallback() {
            @Override
            public void onAllGranted(List<String> pendingPermissions) {
                onCameraPermissionGranted(pendingPermissions);
            }

            @Override
            public void onSomeDenied(List<String> grantedPermissions, List<String> deniedPermissions) {
                Toast.makeText(CameraBaseActivity.this, "请允许使用相机", Toast.LENGTH_SHORT).show();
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
