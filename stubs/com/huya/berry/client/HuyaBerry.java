// Stand-in for the Huya game SDK (com.huya.berry.client.HuyaBerry), a sign-in and billing service
// that can't be had here. Every result goes to the event delegate as a map (eventType, resultCode,
// msg): init succeeds with a game id and login client id; sign-in answers with a user derived
// from the game id and the package; pay always answers unpaid (the SDK's cancel code -2).
package com.huya.berry.client;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.huya.berry.pay.data.PayShopData;
import com.huya.berry.report.game_report.ReportInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuyaBerry {
    public interface BerryEvent {
        void onEventCallback(Map<String, String> params);
    }

    public static final String CODE_OK = "0";
    public static final String CODE_FAIL = "-1";
    /** The SDK's "user cancelled the payment" code. */
    public static final String CODE_PAY_CANCEL = "-2";

    private static final HuyaBerry instance = new HuyaBerry();
    private BerryEvent delegate;
    private HuyaBerryConfig config;
    private String packageName;
    private String unionId;

    public static HuyaBerry instance() {
        return instance;
    }

    public void setBerryEventDelegate(BerryEvent delegate) {
        this.delegate = delegate;
    }

    private void event(String type, String code, String msg) {
        if (delegate == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("eventType", type);
        params.put("resultCode", code);
        params.put("msg", msg);
        delegate.onEventCallback(params);
    }

    public void init(Application app, HuyaBerryConfig config) {
        packageName = app.getPackageName();
        boolean ok = config != null && config.gameId != null && !config.gameId.isEmpty()
                && config.loginClientId != null && !config.loginClientId.isEmpty();
        this.config = ok ? config : null;
        event("init", ok ? CODE_OK : CODE_FAIL, ok ? "" : "gameId or loginClientId is empty");
    }

    public void changeLandscapeMode(boolean landscape) {
        if (config != null) {
            config.landscapeMode = landscape;
        }
    }

    public void login(Activity activity) {
        if (config == null) {
            event("login", CODE_FAIL, "not init");
            return;
        }
        unionId = String.valueOf(Math.abs((packageName + ":" + config.gameId).hashCode()));
        try {
            event("login", CODE_OK, new JSONObject().put("unionid", unionId)
                    .put("accessToken", Integer.toHexString((unionId + ":" + config.loginClientSecret).hashCode())).toString());
        } catch (JSONException e) {
            event("login", CODE_FAIL, e.getMessage());
        }
    }

    public void logout(Activity activity) {
        boolean wasIn = unionId != null;
        unionId = null;
        event("logout", wasIn ? CODE_OK : CODE_FAIL, "");
    }

    public void pay(Activity activity, PayShopData data) {
        if (unionId == null) {
            event("pay", CODE_FAIL, "not logged in");
        } else {
            event("pay", CODE_PAY_CANCEL, "order " + data.bizOrderId + " not paid");
        }
    }

    public void reportRegisterInfo(ReportInfo info) {
        Log.i("HuyaBerry", "role " + info.roleId + " level " + info.roleLevel + " in " + info.serverId);
    }

    public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAppBackGround() {
        Log.i("HuyaBerry", "app in background");
    }

    public void onAppFrontGround() {
        Log.i("HuyaBerry", "app in foreground");
    }
}
