package com.lorlemex.rentalhouse;

import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.StrictMode;

import b.b.a.k;
import b.b.f.m0;
import b.e.c_2;

import common.core.app.ActivityTracker;
import common.core.app.net.config.ApiConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MTApplication extends Application {

    public static MTApplication instance = null;

    static {
        c_2<WeakReference<k>> delegates = k.a;
        m0.a = true;
        new HashMap<>();
        try {
            new IntentFilter("android.nfc.action.TECH_DISCOVERED", "*/*");
        } catch (Exception e) {
        }
    }

    public static MTApplication getInstance() {
        if (instance == null) {
            synchronized (MTApplication.class) {
                if (instance == null) {
                    instance = new MTApplication();

                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApiConfig.baseUrl = "http://app-server.example:7004";
        ApiConfig.hostUrl = "http://app-server.example";
        ApiConfig.webUrl = "http://app-server.example/portal/#/";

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
