/*
 * Stand-in for a type of the OPPO/Heytap MCS push SDK that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mcs.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.mcs.base.push.callback.RegisterCallback;

/** Holds the registration state and builds the command intents sent to the MCS service. */
public class McsPushManager {
    public static class Holder {
        public static final McsPushManager INSTANCE = new McsPushManager();
    }

    public final Object lock = new Object();
    public String appKey;
    public String appSecret;
    public Context context;
    public RegisterCallback callback;

    public String getMcsPackageName() {
        return "com.coloros.mcs";
    }

    public String getMcsAction() {
        return "com.coloros.mcs.action.RECEIVE_SDK_MESSAGE";
    }

    /** Only phones of the vendor that runs the MCS service support it. */
    public boolean isSupported() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return brand.equals("oppo") || brand.equals("oneplus") || brand.equals("realme");
    }

    public Intent buildCommandIntent(int type, String params, String extra) {
        Intent intent = new Intent();
        intent.setAction(getMcsAction());
        intent.setPackage(getMcsPackageName());
        intent.putExtra("type", type);
        intent.putExtra("params", params);
        intent.putExtra("appPackage", context == null ? "" : context.getPackageName());
        intent.putExtra("appKey", appKey);
        intent.putExtra("appSecret", appSecret);
        if (extra != null) {
            intent.putExtra("extra", extra);
        }
        return intent;
    }
}
