/*
 * Posts a single notification built from a NotificationItem. Tapping it opens either the item's
 * URL or the activity class set in GlobalAppConfig.
 */
package com.telmevel.tools.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.telmevel.tools.R;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.model.notification.NotificationItem;

/**
 * Build a new Notification
 */
public class NotificationUtil {

    //通知顺序，同时只通知一个
    private final static int NEW_CONTENT_NOTIFICATION_ID = 0;

    public static void showNotification(Context context, NotificationItem notification) {
        //判断类型，链接

        Intent intent = null;
        Class targetView = null;
        // A positive type opens the item's URL in any app that can view it; a zero, negative or
        // null type opens the configured activity.
        if (NumberUtil.biggerThanZero(notification.getType())) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(notification.getUrl()));
        } else {
            //目标进入跳转
            targetView = GlobalAppConfig.notificationClass;
            if (targetView == null) {
                // With no activity class configured, no notification is posted.
                return;
            }
            intent = new Intent(context, targetView);
        }

        // FLAG_ONE_SHOT lets the PendingIntent fire only once; request code 1 is shared by every
        // call.
        PendingIntent pi = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_ONE_SHOT);
        Notification newContentNotification = new NotificationCompat.Builder(context, "NotificationChannel01")
                .setSmallIcon(R.drawable.ic_send)
                .setTicker(notification.getTicker())
                .setContentInfo(notification.getContentInfo())
                .setContentTitle(notification.getContentTitle())
                .setContentText(notification.getContentText())
                .setAutoCancel(true)
                .setContentIntent(pi).build();
        // The fixed id 0 makes each new notification replace the one still shown.
        GlobalAppConfig.notificationManager.notify(NEW_CONTENT_NOTIFICATION_ID, newContentNotification);
    }
}
