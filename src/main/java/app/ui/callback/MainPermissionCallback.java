/*
 * Starts the X5 web environment after MainActivity's permission request: QbSdk is allowed to
 * download without Wi-Fi, is given a WebDownloadListener and is initialized with a
 * TbsPreInitCallback.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.view.activity.MainActivity;
import com.tencent.smtt.sdk.QbSdk;

import java.util.List;

public class MainPermissionCallback implements BaseActivity.PermissionCallback {
    private final MainActivity activity;

    public MainPermissionCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllGranted(final List<String> granted) {
        // When every permission is granted, the init runs only if shouldInitX5 is set; when some
        // are denied it runs regardless of that flag.
        if (activity.shouldInitX5) {
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.setTbsListener(new WebDownloadListener(activity));
            QbSdk.initX5Environment(activity, new TbsPreInitCallback(activity));
        }
    }

    @Override
    public void onSomeDenied(final List<String> granted, final List<String> denied) {
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.setTbsListener(new WebDownloadListener(activity));
        QbSdk.initX5Environment(activity, new TbsPreInitCallback(activity));
    }
}
