// Stand-in for the vendor marketing SDK com.jj.mps.JJMpsSdk (a marketing service, not rebuilt):
// it keeps what init, login and the device id set and answers each call from that state.
package com.jj.mps;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JJMpsSdk {
    private static final String TAG = "JJMpsSdk";
    private static Application app;
    private static int appId;
    private static String user = "";
    private static String jjDeviceId = "";
    private static boolean resumed = true;

    public static boolean init(Application application, int id, String appKey) {
        return init(application, id, appKey, "");
    }

    public static boolean init(Application application, int id, String appKey, String promoteId) {
        if (application == null || TextUtils.isEmpty(appKey)) {
            return false;
        }
        app = application;
        appId = id;
        Log.i(TAG, "init app " + id + ", promote id " + promoteId);
        return true;
    }

    public static boolean onUserLogin(String worldId, String openId, String roleId) {
        if (app == null || TextUtils.isEmpty(openId)) {
            return false;
        }
        user = worldId + "/" + openId + "/" + roleId;
        return true;
    }

    /** A marketing request needs init and a logged-in user. */
    public static boolean makeRequest(boolean isEnd) {
        Log.i(TAG, "request for " + user + (isEnd ? ", last" : ""));
        return app != null && !user.isEmpty();
    }

    public static void setJJDeviceId(String id) {
        jjDeviceId = id == null ? "" : id;
    }

    /** Derived from the app, its id and the JJ device id; "" before init. */
    public static String getMpsDeviceId() {
        if (app == null) {
            return "";
        }
        String seed = app.getPackageName() + "/" + appId + "/" + jjDeviceId;
        return "MPS_" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean onAppPause() {
        boolean changed = app != null && resumed;
        resumed = false;
        return changed;
    }

    public static boolean onAppResume() {
        boolean changed = app != null && !resumed;
        resumed = true;
        return changed;
    }
}
