/*
 * Receives callbacks from the Alibaba push SDK's MessageReceiver. Only onMessage has an effect: it
 * wraps the message title and content in a PushMessageEvent and publishes it on the shared RxBus
 * subject, where other parts of the app subscribe.
 */
package com.lorlemex.rentalhouse.view.receiver;

import android.content.Context;

import app.event.PushMessageEvent;
import app.event.RxBus;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class ALiMessageReceiver extends MessageReceiver {
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        cPushMessage.getMessageId();
        cPushMessage.getTitle();
        cPushMessage.getContent();
        // RxBus.Holder.INSTANCE is the single bus instance shared with subscribers, so publishing
        // here reaches them without a direct reference to this receiver.
        RxBus rxBus = RxBus.Holder.INSTANCE;
        // Only the title and content are forwarded; the message id is not part of the event.
        PushMessageEvent event = new PushMessageEvent(cPushMessage.getTitle(), cPushMessage.getContent());
        rxBus.subject.onNext(event);
    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        new StringBuilder().append("Receive notification, title: ")
                .append(title)
                .append(", summary: ")
                .append(summary)
                .append(", extraMap: ")
                .append(extraMap)
                .toString();

    }

    @Override
    public void onNotificationOpened(Context context, String s, String s1, String s2) {

    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {

    }

    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        new StringBuilder().append("onNotificationReceivedInApp, title: ")
                .append(title)
                .append(", summary: ")
                .append(summary)
                .append(", extraMap:")
                .append(extraMap)
                .append(", openType:")
                .append(openType)
                .append(", openActivity:")
                .append(openActivity)
                .append(", openUrl:")
                .append(openUrl)
                .toString();

    }

    @Override
    public void onNotificationRemoved(Context context, String s) {

    }
}
