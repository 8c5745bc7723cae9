/*
 * Stand-in for the Aliyun push SDK's PushServiceFactory (com.alibaba.sdk.android.push.noonesdk),
 * which no registry serves. It holds the one CloudPushService of the process: register answers
 * with the device id, bindAccount/unbindAccount keep or clear the bound account. No push server
 * is contacted; messages arrive as broadcasts to the app's MessageReceiver.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static final LocalCloudPushService SERVICE = new LocalCloudPushService();

    public static void init(Context context) {
        SERVICE.context = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    static class LocalCloudPushService implements CloudPushService {
        Context context;
        private final String deviceId = UUID.randomUUID().toString().replace("-", "");
        private String account;
        private boolean registered;

        @Override
        public synchronized void register(Context context, CommonCallback callback) {
            if (this.context == null && context != null) {
                this.context = context.getApplicationContext();
            }
            registered = true;
            if (callback != null) {
                callback.onSuccess(deviceId);
            }
        }

        @Override
        public synchronized void bindAccount(String account, CommonCallback callback) {
            if (account == null || account.length() == 0) {
                if (callback != null) {
                    callback.onFailed("1001", "account is empty");
                }
                return;
            }
            this.account = account;
            if (callback != null) {
                callback.onSuccess(account);
            }
        }

        @Override
        public synchronized void unbindAccount(CommonCallback callback) {
            account = null;
            if (callback != null) {
                callback.onSuccess("");
            }
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public synchronized String toString() {
            return "CloudPushService{deviceId=" + deviceId + ", registered=" + registered + ", account=" + account + "}";
        }
    }
}
