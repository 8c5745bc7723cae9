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
    public void onDenied(List<String> granted, List<String> denied) {

    }

    @Override
    public void onGranted(List<String> permissions) {
        // The grant can arrive after the activity has left the foreground, so the call starts only
        // while the activity reports itself resumed, and otherwise the grant is dropped.
        if (activity.resumed) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:4000000000"));
            activity.startActivity(intent);
        }
    }
}
