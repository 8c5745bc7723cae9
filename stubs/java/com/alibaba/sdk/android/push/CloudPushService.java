/*
 * Stand-in for the Aliyun push SDK's CloudPushService (com.alibaba.sdk.android.push), which no
 * registry serves. It keeps the device id given at registration and the account bound to it.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    String getDeviceId();
}
