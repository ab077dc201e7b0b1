// Stand-in for ByteDance's game event reporter (com.bytedance.applog.game): logs each event.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    public static void onEventCreateGameRole(String roleId) {
        Log.i(TAG, "create_gamerole " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(TAG, "update_level " + level);
    }
}
