// Stand-in for Umeng push's UmengMessageHandler: the base handler does nothing with a message; its
// notification is a plain one.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public UmengMessageHandler() {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context, "umeng")
                .setSmallIcon(context.getApplicationInfo().icon)
                .build();
    }
}
