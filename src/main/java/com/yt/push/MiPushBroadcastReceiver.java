/*
 * Receives Xiaomi push SDK callbacks and passes them on to the rest of the app. Pass-through
 * messages are serialized to JSON and re-broadcast within the app's own package under a fixed
 * action, carried in the "msg" extra. Clicked notifications go to PushRegHepler.startPushIntent
 * with the message's "actionUrl" extra. Command and register results update the topic, alias,
 * account and accept-time fields and the static registration id. A successful register result also
 * copies that id into UserDefault.MIPUSH_REGID and, when a user id is stored, calls
 * PushRegHepler.registThird, which reads that copy. Arrival callbacks only log.
 */
package com.yt.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.yt.util.Logs;
import com.yt.util.UserDefault;
import com.yt.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MiPushBroadcastReceiver extends PushMessageReceiver {
    private static final String TAG = "Mi_push";
    public static final String MESSAGE_BODY = "message_body";

    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    /**
     * Public and static, so it outlives this receiver instance; null until a register command
     * succeeds, then set by either result callback to the first command argument.
     */
    public static String mRegId;
    public static String USER_TYPE_KEY = "user_type_key";
    public static String  PUSH_KEY = "Mi_push_key";
    private int notifyId = 100;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logs.d(TAG, "onReceivePassThroughMessage is called. " + message.toString());
        // Topic wins over alias: a message with both only updates mTopic, and one with neither
        // changes no field.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        Intent local = new Intent("com.zalrerio.mipush.receive.passThrough.Message");
        // Setting the package limits delivery of the broadcast to receivers inside this app.
        local.setPackage(context.getPackageName());
        String msg = "";
        try {
            msg = JsonUtil.objectToJson(message);
        } catch (Exception e) {
            // serialization failure: broadcast an empty message
        }
        local.putExtra("msg", msg);
        context.sendBroadcast(local);
    }

    /**
     * A tap goes straight to page routing through showNotification; no local notification is built
     * here.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logs.d(TAG, "mipush:clicked" + message.toString());

        showNotification(context,message);
    }

    /**
     * Only logs; arrival neither routes nor changes any field.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logs.e(TAG, "arrived: " + message.toString());

    }

    private void customNotifaction(Context context, MiPushMessage message) {
        if (null != message) {
            String actionUrl = message.getExtra().get("actionUrl");
            String title = message.getTitle();
            String content = message.getContent();
            String desc = message.getDescription();

            String messageBody = "";

            // Both parts must be non-empty to be joined: content "Sale" and description "Today"
            // give "Sale\nToday", while an empty description leaves the body as "".
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(desc)) {
                messageBody = new StringBuilder(content).append("\n").append(desc).toString();
            }

        }
    }


    /**
     * A missing "actionUrl" extra yields null, which startPushIntent treats as empty and answers
     * with the message center once the user has a login role.
     */
    private void showNotification(Context context, MiPushMessage message) {
        String actionUrl = message.getExtra().get("actionUrl");

        PushRegHepler.getInstance().startPushIntent(context,actionUrl);

    }


    /**
     * Result code 0 counts as success for every recognized command; on failure the stored fields
     * stay as they were and an empty line is logged, while unrecognized commands log the SDK's
     * reason.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Logs.d(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null instead of throwing: a one-element list gives cmdArg2
        // null, and a null list gives both null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log = "";
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = cmdArg1;
            } else {
                log = "";
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
            log = "";
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
            log = "";
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
            log = "";
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
            log = "";
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
            log = "";
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
            log = "";
        } else if ("accept-time".equals(command)) {
            // accept-time carries the start in the first argument and the end in the second.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
            log = "";
        } else {
            log = message.getReason();
        }
        Logs.d(TAG, log);
    }


    /**
     * Registration-specific result callback; on success it also publishes the id to the rest of
     * the app.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Logs.v(TAG, "onReceiveRegisterResult is called. " + message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log = "";
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg;
                // Must be set before registThird runs, because registThird reads
                // UserDefault.MIPUSH_REGID and returns without sending when it is empty.
                UserDefault.MIPUSH_REGID = cmdArg;


                // With no stored user id, the server mapping is not sent from here.
                if (!TextUtils.isEmpty(UserDefault.getInstance().getUserId())) {
                    PushRegHepler.getInstance().registThird();
                }


                log = mRegId;
            } else {
                log = "";
            }
        } else {
            log = message.getReason();
        }
        Logs.d(TAG, "regeist：" + log);
    }


    /**
     * Formats the current time as month-day and hour:minute:second, using the 12-hour "hh" field
     * with no AM/PM marker; a fresh formatter per call means no SimpleDateFormat, which is not
     * thread-safe, is shared.
     */
    private static String getSimpleDate() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }
}
