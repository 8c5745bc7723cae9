/*
 * Reacts to the permission request for the scan screen. When every permission is granted, it
 * records that and starts the scanner only if the activity is already resumed. If any permission
 * is denied, the activity finishes, and a camera denial also shows a long toast.
 */
package app.scan;

import android.Manifest;
import android.widget.Toast;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.util.qrscan.activity.ScanActivity;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;

import java.util.List;

public class ScanPermissionListener implements BaseActivity.PermissionCallback {

    public final ScanActivity activity;

    public ScanPermissionListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllGranted(List<String> permissions) {
        activity.permissionGranted = true;
        if (activity.resumed)
            activity.startScanner();
    }

    @Override
    public void onSomeDenied(List<String> permissionsGranted, List<String> permissionsDenied) {
        activity.finish();
        boolean cameraDenied = permissionsDenied.indexOf(Manifest.permission.CAMERA) >= 0;
        if (cameraDenied) {
            Toast.makeText(activity, R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
        }
    }
}
