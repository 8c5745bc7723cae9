/*
 * Runs after the camera and storage permission request. When everything is granted, it checks that
 * external storage is mounted and has room, then builds a timestamped JPEG path in
 * activity.takePicturePath. It then starts the system camera with that file as output under
 * request code 3003. The path is stored on the activity before the camera starts, so the file
 * location is there when the result comes back. When some permissions are denied, one toast names
 * which of camera and storage were refused.
 */
package app.ui.callback;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.ui.feedback.DensityUtils;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;

import java.io.File;
import java.util.List;

/**
 * 拍照权限申请回调
 */
public class CameraPermissionCallback implements BaseActivity.PermissionCallback {
    public final BaseActivity activity;
    public final boolean takePhoto;

    public CameraPermissionCallback(BaseActivity activity, boolean takePhoto) {
        this.activity = activity;
        this.takePhoto = takePhoto;
    }

    @Override
    public void onAllGranted(List<String> granted) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            long availableSpace = DensityUtils.getFreeStorageSize();
            // The threshold works out to 6,291,456. A free size below it aborts with a toast and
            // no camera intent.
            long minTakePhotoSize = 6 * 1024 * 1024;
            if (availableSpace < minTakePhotoSize ) {
                Toast.makeText(activity, "空间不足", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is the current time in milliseconds plus ".jpg", placed in the
            // external storage root.
            activity.takePicturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            File file = new File(activity.takePicturePath);
            // Before Android N a plain file Uri is passed. From N on, a FileProvider content Uri
            // is used with read permission granted, because file Uris exposed to another app are
            // rejected there. Its authority is the package name from PushUtils.getApplication() plus
            // ".provider", which must match a declared provider.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(activity, app.push.util.PushUtils.getApplication().getPackageName() + ".provider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            activity.startActivityForResult(intent, 3003);
        } else {
            // An unmounted storage state shows the same "空间不足" toast as a lack of free space.
            Toast.makeText(activity, "空间不足", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSomeDenied(List<String> granted, List<String> denied) {
        // Only CAMERA and WRITE_EXTERNAL_STORAGE are checked. A denial limited to any other
        // permission shows no toast.
        boolean cameraDenied = denied.indexOf(Manifest.permission.CAMERA) >= 0;
        boolean storageDenied = denied.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) >= 0;
        if (cameraDenied && storageDenied) {
            Toast.makeText(activity, R.string.camera_and_storage_permission, Toast.LENGTH_SHORT).show();
        } else if (cameraDenied) {
            Toast.makeText(activity, R.string.camera_permission, Toast.LENGTH_SHORT).show();
        } else if (storageDenied) {
            Toast.makeText(activity, R.string.camera_storage_permission, Toast.LENGTH_SHORT).show();
        }
    }
}
