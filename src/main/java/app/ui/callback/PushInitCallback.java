package app.ui.callback;

import com.alibaba.sdk.android.push.CommonCallback;
import com.lorlemex.rentalhouse.view.activity.LauncherActivity;

/**
 * Receives the push SDK's init result and ignores both success and failure; the launcher activity
 * passed in is not kept.
 */
public class PushInitCallback implements CommonCallback {
    public PushInitCallback(LauncherActivity launcherActivity) {

    }

    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onFailed(String s, String s1) {

    }
}
