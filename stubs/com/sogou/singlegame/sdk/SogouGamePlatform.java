// Stand-in for Sogou's single-player game SDK (com.sogou.singlegame.sdk.SogouGamePlatform), whose
// pay service can't be had here. Init needs an app name and key; pay always answers unpaid
// (payFail "user cancelled", or "sdk not init"); the exit dialog is confirmed.
package com.sogou.singlegame.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sogou.singlegame.sdk.bean.PayParam;
import com.sogou.singlegame.sdk.listener.InitCallbackListener;
import com.sogou.singlegame.sdk.listener.OnExitListener;
import com.sogou.singlegame.sdk.listener.PayCallbackListener;
import com.sogou.singlegame.sdk.view.FloatMenu;

public class SogouGamePlatform {
    private static SogouGamePlatform instance;
    private final boolean inited;

    private SogouGamePlatform(boolean inited) {
        this.inited = inited;
    }

    public static class Builder {
        private String appName;
        private String appKey;
        private InitCallbackListener listener;

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * The context is dropped in this stub, while the real SDK uses it to start its services.
         */
        public Builder attachContext(Context context) {
            return this;
        }

        /**
         * Debug mode is ignored in this stub.
         */
        public Builder developMode(boolean debug) {
            return this;
        }

        public Builder initListener(InitCallbackListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static SogouGamePlatform getInstance(Builder builder) {
        boolean ok = !TextUtils.isEmpty(builder.appName) && !TextUtils.isEmpty(builder.appKey);
        instance = new SogouGamePlatform(ok);
        if (ok) {
            builder.listener.initSuccess();
        } else {
            builder.listener.initFail(-1, "appName or appKey is empty");
        }
        return instance;
    }

    public static SogouGamePlatform getInstance() {
        return instance;
    }

    public void pay(Activity activity, PayParam param, PayCallbackListener listener) {
        listener.payFail(param.amount, inited ? "user cancelled" : "sdk not init", "");
    }

    public void exit(OnExitListener listener) {
        listener.onCompleted();
    }

    /**
     * The body is empty here, so no SDK logging is switched on, unlike the real call.
     */
    public void openLogInfo() {
    }

    /**
     * The show flag is ignored in this stub, so the menu starts hidden even when show is true.
     */
    public FloatMenu createFloatMenu(Activity activity, boolean show) {
        return new FloatMenu();
    }
}
