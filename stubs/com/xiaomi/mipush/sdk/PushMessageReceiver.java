// Stand-in for Xiaomi push's receiver base: turns the push service's broadcast into the callbacks.
// A command carries "command", "result_code", "command_arguments"; a message carries "message_type"
// (passthrough, clicked, else arrived), "messageId", "title", "description", "content", and the
// other extras as its extra map.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        if (command != null) {
            MiPushCommandMessage message = new MiPushCommandMessage(command, intent.getLongExtra("result_code", 0L),
                    intent.getStringArrayListExtra("command_arguments"));
            if (command.equals("register")) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
            return;
        }
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        Map<String, String> extra = new HashMap<>();
        for (String key : extras.keySet()) {
            extra.put(key, String.valueOf(extras.get(key)));
        }
        String type = extra.remove("message_type");
        MiPushMessage message = new MiPushMessage(extra.remove("messageId"), extra.remove("title"),
                extra.remove("description"), extra.remove("content"), extra);
        if ("passthrough".equals(type)) {
            onReceivePassThroughMessage(context, message);
        } else if ("clicked".equals(type)) {
            onNotificationMessageClicked(context, message);
        } else {
            onNotificationMessageArrived(context, message);
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
