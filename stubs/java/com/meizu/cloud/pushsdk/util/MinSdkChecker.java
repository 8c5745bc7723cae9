/*
 * Stand-in for a type of the Meizu push SDK that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package com.meizu.cloud.pushsdk.util;

import android.os.Build;

public class MinSdkChecker {
    /** Notification channels exist from Android 8.0 (API 26). */
    public static boolean isSupportNotificationChannel() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
