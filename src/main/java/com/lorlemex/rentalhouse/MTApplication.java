/*
 * Keeps the process-wide Application object reachable through a static field and sets global state
 * when the process starts. attachBaseContext runs before onCreate, so instance is already set
 * before onCreate and any activity can call getInstance. onCreate then writes the server addresses
 * into AppConfig's static fields, replaces the VM StrictMode policy on API 24 and later, and
 * registers an ActivityTracker to receive activity lifecycle callbacks.
 */
package com.lorlemex.rentalhouse;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatDelegate;

import common.core.app.ActivityTracker;
import net.ellazo.AppConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MTApplication extends Application {

    /**
     * Null until attachBaseContext runs for this process, so getInstance returns null if called
     * earlier.
     */
    public static MTApplication instance = null;
    /** The launcher's WeChat refresh receiver, unregistered when a later launch registers a new one. */
    public BroadcastReceiver wxRegisterReceiver;

    static {
        // Runs in a static initializer, so AppCompat's vector-from-resources switch is on before
        // any activity inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        new HashMap<>();
        try {
            new IntentFilter("android.nfc.action.TECH_DISCOVERED", "*/*");
        } catch (Exception e) {
        }
    }

    public static MTApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These static fields are written before any activity is created, so code that reads
        // AppConfig afterwards sees these values.
        AppConfig.baseUrl = "https://app-server.example:7004";
        AppConfig.hostUrl = "https://app-server.example";
        AppConfig.webUrl = "https://app-server.example/portal/#/";

        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        try {
            boolean isDebug = (0 != (getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ex) {

        }
        registerActivityLifecycleCallbacks(new ActivityTracker(this));
    }

}
