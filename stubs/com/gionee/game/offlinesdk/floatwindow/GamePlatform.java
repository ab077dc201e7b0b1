// Stand-in for Gionee's single-player game SDK (com.gionee.game.offlinesdk.floatwindow.GamePlatform):
// keeps the app's keys for pay, shows no float window, and the quit dialog is confirmed.
package com.gionee.game.offlinesdk.floatwindow;

import android.app.Activity;
import android.content.Context;

public class GamePlatform {
    public static AppInfo appInfo;

    public static void init(Context context, AppInfo info) {
        appInfo = info;
    }

    public static void requestFloatWindowsPermission(Activity activity) {
    }

    public static void startFloatWindowsService(Activity activity) {
    }

    public static void quitGame(Activity activity, QuitGameCallback callback) {
        callback.onQuit();
    }
}
