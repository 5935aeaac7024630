// Stand-in for Xiaomi push (not served by Maven Central): the receiver base class. The push service hands the app's
// receiver a broadcast: a command result (register) or a message. A notification message is shown as the service
// would show it, and tapping it hands the message back as clicked; a pass-through message goes to the app unseen.
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String KEY_COMMAND = "mipush_command";
    public static final String KEY_MESSAGE = "mipush_message";
    static final String KEY_CLICKED = "mipush_clicked";
    private static final String CHANNEL = "mipush";
    private static int notifyId;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object command = intent.getSerializableExtra(KEY_COMMAND);
        if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage result = (MiPushCommandMessage) command;
            if (MiPushClient.COMMAND_REGISTER.equals(result.getCommand())) {
                onReceiveRegisterResult(context, result);
            }
            onCommandResult(context, result);
            return;
        }
        Object message = intent.getSerializableExtra(KEY_MESSAGE);
        if (!(message instanceof MiPushMessage)) {
            return;
        }
        MiPushMessage m = (MiPushMessage) message;
        if (m.getPassThrough() == 1) {
            onReceivePassThroughMessage(context, m);
        } else if (intent.getBooleanExtra(KEY_CLICKED, false)) {
            onNotificationMessageClicked(context, m);
        } else {
            show(context, m);
            onNotificationMessageArrived(context, m);
        }
    }

    /** Posts the message's title and description; its tap hands the message back to this receiver as clicked. */
    private void show(Context context, MiPushMessage m) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        int id = ++notifyId;
        Intent click = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName()).putExtra(KEY_MESSAGE, m).putExtra(KEY_CLICKED, true);
        PendingIntent tap = PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon;
        nm.notify(id, b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat).setContentTitle(m.getTitle())
                .setContentText(m.getDescription()).setContentIntent(tap).setAutoCancel(true).build());
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
