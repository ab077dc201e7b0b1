// Stand-in for Tencent's ad-attribution SDK com.qq.gdt.action.GDTAction (an ad service, not
// rebuilt): it keeps the action set it was set up with and logs each action against it.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static String actionSetId;

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        actionSetId = userActionSetId;
        Log.i("GDTAction", "init action set " + userActionSetId);
    }

    public static void logAction(String actionType, JSONObject params) {
        Log.i("GDTAction", "action set " + actionSetId + ": " + actionType + " " + params);
    }
}
