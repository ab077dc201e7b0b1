// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob), a sign-in and billing
// service that can't be had here. Its services exist once the application has started it
// (onCreate); sign-in needs init and answers with a user derived from the package; pay always
// answers unpaid (the SDK's cancel code -104); the real-name page is closed unverified (-1). The
// launch intent of the game activity says where the game was opened from: its extras uniq_id and
// video_id (a live room) and cloud_launch_scene (set when a cloud-game host started the game, which
// makes this a cloud run).
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.GameAccountRole;
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GBCommonSDK {
    /** The SDK's "payment cancelled" code. */
    public static final int PAY_CANCEL = -104;
    public static final int NOT_INIT = -1000;
    public static final String EXTRA_CLOUD_LAUNCH_SCENE = "cloud_launch_scene";

    private static Application application;
    private static Activity gameActivity;
    private static boolean initDone;
    private static UserInfoResult.Data user;
    private static ILogoutCallback logoutCallback;

    public static void onCreate(Application app) {
        application = app;
    }

    public static void init(Activity activity, InitCallback callback) {
        if (application == null) {
            callback.onFailed(NOT_INIT, "GBCommonSDK.onCreate was not called");
            return;
        }
        gameActivity = activity;
        initDone = true;
        callback.onSuccess();
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (application == null) {
            return null;
        }
        if (service == IUnionService.class) {
            return (T) UNION;
        }
        if (service == ICloudGameService.class) {
            return (T) CLOUD;
        }
        if (service == IGameRoleService.class) {
            return (T) ROLE;
        }
        return null;
    }

    private static String launchExtra(String key) {
        Intent intent = gameActivity == null ? null : gameActivity.getIntent();
        String value = intent == null ? null : intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    public static String getOpenExtraInfo() {
        try {
            return new JSONObject().put("uniq_id", launchExtra("uniq_id")).put("video_id", launchExtra("video_id")).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static boolean isRunningCloud() {
        return !launchExtra(EXTRA_CLOUD_LAUNCH_SCENE).isEmpty();
    }

    private static final IUnionService UNION = new IUnionService() {
        @Override
        public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
            if (!initDone) {
                callback.onFailed(new UserInfoResult(NOT_INIT, "sdk not init", null));
                return;
            }
            long userId = Math.abs((long) (application.getPackageName() + ":union").hashCode());
            user = new UserInfoResult.Data(Long.toHexString(userId * 31 + 7), userId, "dy" + userId);
            callback.onSuccess(new UserInfoResult(0, "login success", user));
        }

        @Override
        public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
            if (user == null) {
                callback.onFailed(new UserInfoResult(-1, "not logged in", null));
                return;
            }
            UserInfoResult.Data old = user;
            user = null;
            if (logoutCallback != null) {
                logoutCallback.onLogout();
            }
            callback.onSuccess(new UserInfoResult(0, "logout success", old));
        }

        @Override
        public boolean isLogin() {
            return user != null;
        }

        @Override
        public void setLogoutCallback(ILogoutCallback callback) {
            logoutCallback = callback;
        }

        @Override
        public void setPaySuccessListener(PaySuccessListener listener) {
        }

        @Override
        public void pay(Activity activity, PayInfo info, IPayCallback<PayResult> callback) {
            callback.onFailed(new PayResult(PAY_CANCEL, "pay cancelled, order " + info.cpOrderId + " not paid"));
        }

        @Override
        public String getRiskControlInfo() {
            return user == null ? "" : "uid=" + user.getExtraData().getUserId();
        }

        @Override
        public void exitCloud() {
            if (gameActivity != null) {
                gameActivity.finish();
            }
        }

        @Override
        public void realNameVerify(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
            callback.onFailed(new UserInfoResult(-1, "real name page closed, not verified", user));
        }
    };

    private static final ICloudGameService CLOUD = new ICloudGameService() {
        @Override
        public String getCloudGameLaunchScene() {
            return launchExtra(EXTRA_CLOUD_LAUNCH_SCENE);
        }

        @Override
        public String getDeviceInfo() {
            try {
                return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                        .put("sdk_int", Build.VERSION.SDK_INT).put("cloud", isRunningCloud()).toString();
            } catch (JSONException e) {
                return "";
            }
        }
    };

    private static final IGameRoleService ROLE = new IGameRoleService() {
        @Override
        public void reportGameRole(String roleId, GameAccountRole role, IGameRoleReportResult result) {
            if (user == null) {
                result.onFailed(-1, "not logged in");
            } else if (roleId == null || roleId.isEmpty()) {
                result.onFailed(-2, "roleId is empty");
            } else {
                result.onSuccess();
            }
        }
    };
}
