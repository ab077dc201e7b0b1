// Stand-in for the Sogou game SDK (com.sogou.game.sdk.SogouGamePlatform), a sign-in and billing
// service that can't be had here. Init needs an app key and name; sign-in answers with a user
// derived from them and the game id; pay always answers unpaid (a failure with the SDK's cancel
// code); the exit dialog completes.
package com.sogou.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.sogou.game.common.callback.LoginListener;
import com.sogou.game.common.callback.OnExitCallback;
import com.sogou.game.common.callback.PayCallback;
import com.sogou.game.common.callback.SwitchUserListener;
import com.sogou.game.sdk.core.FloatMenu;
import com.sogou.game.user.UserInfo;

/**
 * In this stub, calls check only what is shown and report through their callbacks at once, with no
 * SDK screen.
 */
public class SogouGamePlatform {
    public static final int CODE_NOT_INIT = 1;
    public static final int CODE_PAY_CANCEL = 2;

    private static final SogouGamePlatform instance = new SogouGamePlatform();
    private Config config;
    private UserInfo user;

    public static SogouGamePlatform getInstance() {
        return instance;
    }

    /**
     * This stub raises no error for a bad config: an empty or missing app key or app name sets
     * config to null. Then every later login fails with CODE_NOT_INIT.
     */
    public void init(Config config) {
        this.config = config.appKey == null || config.appKey.isEmpty() || config.appName == null
                || config.appName.isEmpty() ? null : config;
    }

    public boolean isLogin() {
        return user != null;
    }

    public void login(Activity activity, LoginListener listener) {
        if (config == null) {
            listener.loginFail(CODE_NOT_INIT, "sdk not init");
            return;
        }
        long userId = Math.abs((config.gid + ":" + config.appKey).hashCode());
        user = new UserInfo(userId, Integer.toHexString((userId + ":" + config.appName).hashCode()));
        listener.loginSuccess(0, user);
    }

    /**
     * In this stub the listener and the show flag are dropped. So no SwitchUserListener callback
     * ever comes from it.
     */
    public FloatMenu createFloatMenu(Activity activity, SwitchUserListener listener, boolean show) {
        return new FloatMenu();
    }

    /**
     * This stub only forgets the user and calls nothing back. After it, isLogin is false and pay
     * reports an empty user id.
     */
    public void logout(Activity activity) {
        user = null;
    }

    public void exit(Activity activity, OnExitCallback callback) {
        callback.onCompleted();
    }

    /**
     * In this stub appName, amount and hideName are ignored, and the payment fails even without a
     * signed-in user.
     */
    public void pay(Activity activity, String appName, int amount, String orderId, boolean hideName, PayCallback callback) {
        String userId = user == null ? "" : String.valueOf(user.getUserId());
        callback.payFail(CODE_PAY_CANCEL, "pay cancelled, order " + orderId + " not paid", userId);
    }

    /** The SDK's settings, made by Builder. */
    public static class Config {
        Context context;
        String appKey;
        String appName;
        int gid;
        boolean developMode;
        int orientation;
        boolean showLog;
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder context(Context v) { config.context = v; return this; }
        public Builder appKey(String v) { config.appKey = v; return this; }
        public Builder appName(String v) { config.appName = v; return this; }
        public Builder gid(int v) { config.gid = v; return this; }
        public Builder developMode(boolean v) { config.developMode = v; return this; }
        public Builder sdkOrientation(int v) { config.orientation = v; return this; }
        public Builder showLog(boolean v) { config.showLog = v; return this; }

        public Config build() {
            return config;
        }
    }
}
