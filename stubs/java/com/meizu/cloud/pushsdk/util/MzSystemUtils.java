/*
 * Stand-in for a type of the Meizu push SDK that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

public class MzSystemUtils {
    /** True on a Meizu watch build. */
    public static boolean isWatch() {
        return Build.MODEL != null && Build.MODEL.toLowerCase().contains("watch")
                && "meizu".equalsIgnoreCase(Build.BRAND);
    }

    /** versionName of an installed package, or "" when it is not installed. */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Package of the installed service answering the push START action, or null. */
    public static String getMzPushServicePackageName(Context context) {
        Intent intent = new Intent("com.meizu.cloud.pushservice.action.PUSH_SERVICE_START");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
            return null;
        }
        return services.get(0).serviceInfo.packageName;
    }

    /** True when version is at least minimum (dot-separated numbers). */
    public static boolean compareVersion(String version, String minimum) {
        String[] a = version.split("\\.");
        String[] b = minimum.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
