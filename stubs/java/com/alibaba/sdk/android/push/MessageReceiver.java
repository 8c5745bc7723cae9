/*
 * Stand-in for the Aliyun push SDK's MessageReceiver (com.alibaba.sdk.android.push), which no
 * registry serves. A broadcast delivered with one of the SDK's actions is turned into the matching
 * callback: ACTION_RECEIVE with type "message" → onMessage(context, CPushMessage), with type
 * "notification" → onNotification; ACTION_NOTIFICATION_OPENED → onNotificationOpened (or
 * onNotificationClickedWithNoAction when no open action is set); ACTION_NOTIFICATION_REMOVED →
 * onNotificationRemoved.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String EXTRA_MESSAGE_ID = "msgid";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_SUMMARY = "summary";
    /** A Bundle of string extras (the notification's extraMap). */
    public static final String EXTRA_EXTRA_MAP = "extraMap";
    /** Set on an opened notification when it has an open action (activity or URL). */
    public static final String EXTRA_OPEN_TYPE = "openType";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        Map<String, String> extraMap = extraMap(intent);
        switch (intent.getAction()) {
            case ACTION_RECEIVE:
                if (TYPE_NOTIFICATION.equals(intent.getStringExtra(EXTRA_TYPE))) {
                    onNotification(context, title, summary, extraMap);
                } else {
                    onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), title,
                            intent.getStringExtra(EXTRA_CONTENT)));
                }
                break;
            case ACTION_NOTIFICATION_OPENED:
                String extras = extraMap.isEmpty() ? "" : extraMap.toString();
                if (intent.getIntExtra(EXTRA_OPEN_TYPE, 0) == 0) {
                    onNotificationClickedWithNoAction(context, title, summary, extras);
                } else {
                    onNotificationOpened(context, title, summary, extras);
                }
                break;
            case ACTION_NOTIFICATION_REMOVED:
                onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
                break;
            default:
                break;
        }
    }

    private static Map<String, String> extraMap(Intent intent) {
        Map<String, String> map = new HashMap<>();
        Bundle bundle = intent.getBundleExtra(EXTRA_EXTRA_MAP);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                map.put(key, value == null ? null : String.valueOf(value));
            }
        }
        return map;
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
