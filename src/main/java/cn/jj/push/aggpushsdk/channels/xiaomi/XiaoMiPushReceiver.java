/*
 * Turns Xiaomi push callbacks into the SDK's own push handling. A clicked notification is copied
 * into a PushMessage, cached on JJPushSingleton, reported as a click, and then the app is brought
 * to the front or launched. A pass-through message is copied into a PushMessage marked with type
 * "1" and sent on to the listeners. A successful "register" result stores the token in
 * PushConfig2. Arrival, command-result and permission callbacks are only logged.
 */
package cn.jj.push.aggpushsdk.channels.xiaomi;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Locale;

import app.push.core.JJPushSingleton;
import app.push.core.PushConfig2;
import app.push.core.PushListenerManager;
import app.push.core.PushMessage;
import app.push.core.PushStateHolder;

import app.push.util.JsonUtils;
import app.push.util.LaunchIntents;
import app.push.util.PushLogger;

/**
 * 可以用来接收OnNotificationMessageArrived和OnCommandResultCallback 两种回调函数
 */
public class XiaoMiPushReceiver extends PushMessageReceiver {
    /**
     * The tag evaluates to "JJPushSDK.XiaoMiPushReceiver" and is used by every log call in this
     * receiver.
     */
    public String logTag = "JJPushSDK" + '.' + XiaoMiPushReceiver.class.getSimpleName();

    /**
     * Only logs the title and description; an arriving notification is not passed on to anything
     * else.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushLogger.logInfo(logTag, String.format("onNotificationMessageArrived, title:%s, des:%s", message.getTitle(),
                message.getDescription()));
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushLogger.logInfo(logTag, "onNotificationMessageClicked -- msg:" + message.toString());
        PushMessage msg = new PushMessage();
        msg.id = message.getMessageId();
        msg.title = message.getTitle();
        msg.content = message.getDescription();
        msg.selfDefineContent = message.getContent();

        // Extra key-value pairs from the Xiaomi message are copied into the PushMessage by
        // parseMap.
        msg.parseMap(message.getExtra());

        // Cache the clicked message on the push singleton
        JJPushSingleton pushSDK = JJPushSingleton.getInstance();
        // Each click replaces whatever message was cached on the singleton before.
        pushSDK.worker = msg;
        PushListenerManager.reportClick(context, msg, 1);

        PushLogger.logInfo(logTag, "launchCore...");
        PushLogger.logInfo(logTag, "AppStatus.getInstance().isBackground():" + PushStateHolder.getInstance().isReady());
        hasMovedTask = false;
        PushLogger.logInfo(logTag, "app is run in the background:" + PushStateHolder.getInstance().isReady());
        // Bring the app's existing task to front, otherwise launch the app
        if (PushStateHolder.getInstance().isPaused()) {
            PushLogger.logInfo(logTag, "pushSDK has init.");
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // At most 100 running tasks are examined.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
            if (list != null && list.size() != 0) {
                // The loop has no break, so every task whose top activity is in this package is
                // moved to front, and the last match ends up on top.
                for (ActivityManager.RunningTaskInfo info : list) {
                    if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(info.id, 0);
                        hasMovedTask = true;
                    }
                }
                // If no task of this package was found, the app's launch intent is started
                // instead.
                if (!hasMovedTask) {
                    context.startActivity(LaunchIntents.getLaunchIntent(context.getPackageName(),context));
                }
            } else {
                context.startActivity(LaunchIntents.getLaunchIntent(context.getPackageName(),context));
            }
        } else {
            PushLogger.logInfo(logTag, "pushSDK not init.");
            context.startActivity(LaunchIntents.getLaunchIntent(context.getPackageName(),context));
        }
    }
    /**
     * Instance flag that is reset to false at the start of each click, then set when a task is
     * moved to front.
     */
    public boolean hasMovedTask;


    /**
     * Pass-through messages carry no id, title or description here; type "1" is the only marker
     * that sets them apart from clicked notifications.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushLogger.logInfo(logTag, "onReceivePassThroughMessage -- msg:" + message.toString());
        PushMessage msg = new PushMessage();
        msg.type = "1";
        msg.selfDefineContent = message.getContent();
        msg.parseMap(message.getExtra());
        PushListenerManager.sendPassThroughMessage(msg);
    }

    /**
     * Result code and command are only logged; no state changes.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        PushLogger.logInfo(logTag, String.format(Locale.US, "onCommandResult, title:%d, des:%s", message.getResultCode(),
                message.getCommand()));

    }

    /**
     * The first command argument is taken as the registration id and the second as the user
     * account; either stays null when the list is missing or too short.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        String regID = null;
        String userAccount = null;
        List<String> arguments = message.getCommandArguments();
        if (arguments != null && arguments.size() > 0) {
            regID = arguments.get(0);
        }

        if (arguments != null && arguments.size() > 1) {
            userAccount = arguments.get(1);
        }

        String msg = "onReceiveRegisterResult -- command : " + command + ",resultCode:" + message.getResultCode() +
                ", token: " + regID + ", cmdArg2: " + userAccount;
        // The full message, including the token, is written with Log.i only when
        // PushLogger.debugEnabled is set.
        if (PushLogger.debugEnabled) {
            Log.i(logTag, msg);
        }

        // The token is stored only when the command is "register", the result code is 0 and the id
        // is non-empty. Other commands are only logged.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                if (JsonUtils.isEmpty(regID)) {
                    Log.e(logTag, "onReceiveRegisterResult -- regID is Empty!");
                } else {
                    PushConfig2.setPushToken(regID);
                    PushLogger.logInfo(logTag, "onReceiveRegisterResult -- success! token:" + regID);
                }
            } else {
                PushLogger.logInfo(logTag, "onReceiveRegisterResult receive error:" + message.getResultCode());
            }

        }
    }

    /**
     * Joins the requested permissions into one log line; for example {"A","B"} gives "A , B , size
     * = 2".
     */
    @Override
    public void onRequirePermissions(Context context, String[] strings) {
        PushLogger.logInfo(logTag, "onRequirePermissions -- ");
        if (strings == null) {
            PushLogger.logInfo(logTag, "onRequirePermissions -- strings is null");
        } else {
            String msgs = "";
            int size = strings.length;
            for (int i = 0; i < size; ++i) {
                msgs += strings[i] + " , ";
            }

            msgs += "size = " + size;
            PushLogger.logInfo(logTag, "onRequirePermissions -- strings:" + msgs);
        }
    }
}
