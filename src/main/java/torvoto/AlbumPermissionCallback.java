/*
 * Handles the outcome of the album activity's permission request. If every permission is granted,
 * it starts the activity's loader with the activity's own callbacks. Otherwise it shows the
 * deny_without_permission string as a toast.
 */
package torvoto;

import android.widget.Toast;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.widget.imageselector.AlbumActivity;

import app.ui.feedback.ToastUtil;

import java.util.List;

public class AlbumPermissionCallback implements BaseActivity.PermissionCallback {

    public final AlbumActivity activity;

    public AlbumPermissionCallback(AlbumActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAllGranted(List<String> permissions) {
        // initLoader with id 0 reuses a loader that already has that id instead of creating a
        // second one.
        activity.getSupportLoaderManager().initLoader(0, null, activity.loaderCallbacks);
    }

    @Override
    public void onSomeDenied(List<String> denied, List<String> never) {
        if (activity != null) {
            String text = activity.getString(R.string.deny_without_permission);
            ToastUtil.showToastWithIcon(activity, text, null, Toast.LENGTH_SHORT, 1);
        }
    }

}
