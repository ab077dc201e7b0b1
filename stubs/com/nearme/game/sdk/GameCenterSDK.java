// Stand-in for the OPPO game center SDK (com.nearme.game.sdk.GameCenterSDK), a sign-in and billing
// service that can't be had here. Sign-in answers with a user derived from the app secret and the
// package; pay always answers unpaid (the SDK's user-cancel result); the exit dialog is confirmed.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in here shows no screen and ignores the activity: it only needs init to have run first,
 * which doPay also needs. The other calls skip that check, so doGetTokenAndSsoid and doGetUserInfo
 * work only after doLogin.
 */
public class GameCenterSDK {
    /** The SDK's "user cancelled the payment" code. */
    public static final int CODE_PAY_CANCEL = 1004;
    public static final int CODE_NOT_INIT = -1;

    private static final GameCenterSDK instance = new GameCenterSDK();
    private String appSecret;
    private String packageName;
    private String token;
    private String ssoid;

    public static void init(String appSecret, Context context) {
        instance.appSecret = appSecret;
        instance.packageName = context.getPackageName();
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    private boolean checkInit(ApiCallback callback) {
        if (appSecret == null) {
            callback.onFailure("sdk not init", CODE_NOT_INIT);
            return false;
        }
        return true;
    }

    /**
     * This stub always reports a failure with code 0 and asks no server.
     */
    public void getNewestVersionCode(ApiCallback callback) {
        callback.onFailure("no newer version", 0);
    }

    public void doLogin(Activity activity, ApiCallback callback) {
        if (checkInit(callback)) {
            ssoid = String.valueOf(Math.abs((packageName + ":" + appSecret).hashCode()));
            token = Integer.toHexString((ssoid + ":" + appSecret).hashCode());
            callback.onSuccess("login success");
        }
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (ssoid == null) {
            callback.onFailure("not logged in", 1012);
            return;
        }
        callback.onSuccess(json("token", token, "ssoid", ssoid));
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        if (param.ssoid == null || !param.ssoid.equals(ssoid) || !param.token.equals(token)) {
            callback.onFailure("token mismatch", 1013);
            return;
        }
        callback.onSuccess(json("ssoid", ssoid, "userName", "oppo" + ssoid, "channel", packageName, "adId", ""));
    }

    public void doPay(Activity activity, PayInfo payInfo, ApiCallback callback) {
        if (checkInit(callback)) {
            callback.onFailure("pay cancelled, order " + payInfo.order + " not paid", CODE_PAY_CANCEL);
        }
    }

    /**
     * The activity is ignored and no dialog appears in this stub: exitGame is called at once,
     * before this method returns.
     */
    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        if (param.roleId == null || param.roleId.isEmpty()) {
            callback.onFailure("roleId is empty", 1);
        } else {
            callback.onSuccess(param.roleId);
        }
    }

    public void doSendGameScene(String scene, ApiCallback callback) {
        if (scene == null || scene.isEmpty()) {
            callback.onFailure("scene is empty", 1);
        } else {
            callback.onSuccess(scene);
        }
    }

    private static String json(String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}
