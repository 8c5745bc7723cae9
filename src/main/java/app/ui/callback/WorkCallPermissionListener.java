/*
 * Permission callback for the work list that places a call to a fixed number once the requested
 * permissions are granted; a denial is ignored.
 */
package app.ui.callback;

import android.content.Intent;
import android.net.Uri;

import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.view.activity.WorkListActivity;

import java.util.List;

public class WorkCallPermissionListener implements BaseActivity.PermissionCallback {

    private final WorkListActivity activity;

    public WorkCallPermissionListener(WorkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSomeDenied(List<String> granted, List<String> denied) {

    }

    @Override
    public void onAllGranted(List<String> permissions) {
        // A runtime grant arrives while the activity is still paused, so the call is only skipped
        // once the activity is destroyed.
        if (!activity.destroyed) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:4000000000"));
            activity.startActivity(intent);
        }
    }
}
