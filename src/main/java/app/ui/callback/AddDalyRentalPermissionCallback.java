/*
 * Result of the camera permission request made by the daily-tenant screen's scan button: with
 * every permission granted the ID-card camera opens for the front side (result 3028), otherwise a
 * toast says the camera permission is missing.
 */
package app.ui.callback;

import android.widget.Toast;

import com.lorlemex.rentalhouse.view.activity.AddDalyRentalActivity;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.view.activity.IdCardCameraActivity;

import java.util.ArrayList;
import java.util.List;

public class AddDalyRentalPermissionCallback implements BaseActivity.PermissionCallback {
    public final AddDalyRentalActivity activity;

    public AddDalyRentalPermissionCallback(AddDalyRentalActivity activity, ArrayList<String> permissions) {
        this.activity = activity;
    }

    @Override
    public void onAllGranted(List<String> pendingPermissions) {
        IdCardCameraActivity.start(activity, 1, 3028);
    }

    @Override
    public void onSomeDenied(List<String> grantedPermissions, List<String> deniedPermissions) {
        Toast.makeText(activity, "请开启相机权限", Toast.LENGTH_SHORT).show();
    }
}
