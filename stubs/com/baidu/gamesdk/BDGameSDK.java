// Stand-in for Baidu's mobile game SDK (com.baidu.gamesdk.BDGameSDK), whose services can't be had
// here: init succeeds (0) for an app id and key, and fails (-10) otherwise.
package com.baidu.gamesdk;

import android.app.Activity;
import android.text.TextUtils;

public class BDGameSDK {
    public static final int INIT_FAIL = -10;

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        if (setting.appId > 0 && !TextUtils.isEmpty(setting.appKey)) {
            response.onResponse(0, "init success", null);
        } else {
            response.onResponse(INIT_FAIL, "appID or appKey is invalid", null);
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
