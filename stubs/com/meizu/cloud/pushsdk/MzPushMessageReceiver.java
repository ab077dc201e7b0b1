// Stand-in for Meizu push's receiver base: turns the push service's broadcast into the callbacks.
// A registration carries "code" and "pushId"; a message carries "message_type" (clicked, arrived,
// else a pass-through), "notifyId", "title", "content", "selfDefineContent".
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MzPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("pushId")) {
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra("code"), intent.getStringExtra("pushId")));
            return;
        }
        String type = intent.getStringExtra("message_type");
        MzPushMessage message = new MzPushMessage(intent.getIntExtra("notifyId", 0), intent.getStringExtra("title"),
                intent.getStringExtra("content"), intent.getStringExtra("selfDefineContent"));
        if ("clicked".equals(type)) {
            onNotificationClicked(context, message);
        } else if ("arrived".equals(type)) {
            onNotificationArrived(context, message);
        } else {
            onMessage(context, intent.getStringExtra("content"), intent.getStringExtra("selfDefineContent"));
        }
    }

    public void onMessage(Context context, String message, String platformExtra) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    /**
     * This stub's onReceive never calls this method or the alias, tag and unregister callbacks
     * below, so they stay silent, unlike the real Meizu receiver, which delivers the push
     * service's answers to those requests here.
     */
    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }
}
