/*
 * Registers the app with the WeChat API each time the broadcast it listens for arrives, using the
 * IWXAPI instance handed in at construction; the launcher activity argument is not stored.
 */
package app.ui.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlemex.rentalhouse.view.activity.LauncherActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxRegisterReceiver extends BroadcastReceiver {

    private final IWXAPI api;

    public WxRegisterReceiver(LauncherActivity launcherActivity, IWXAPI api) {
        this.api = api;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
