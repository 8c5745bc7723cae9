/*
 * Receives the X5 init callbacks from the QbSdk setup that MainPermissionCallback starts: when the
 * core is ready it queries the TBS version without using the result, and the view-init result is
 * ignored.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.MainActivity;
import com.tencent.smtt.sdk.QbSdk;

public class TbsPreInitCallback implements QbSdk.PreInitCallback {

    private final MainActivity activity;

    public TbsPreInitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCoreInitFinished() {
        QbSdk.getTbsVersion(activity);
    }

    @Override
    public void onViewInitFinished(boolean b) {

    }
}
