// Stand-in for the MuMu game SDK (com.netease.yofun.external.Api), a sign-in and billing service
// that can't be had here. Every result goes to the registered HubActions. Sign-in answers with a
// user derived from the package; pay always answers unpaid (the SDK's cancel code 9002, or 9004
// for an order without id); quit is confirmed; logout signs the user out.
package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class Api {
    public static final int CODE_NOT_INIT = 9001;
    public static final int CODE_CANCEL = 9002;
    public static final int CODE_PARAM = 9004;

    private static final Api instance = new Api();
    private final List<HubAction> actions = new ArrayList<>();
    private String packageName;

    public static Api getInstance() {
        return instance;
    }

    public void applicationAttach(Application app) {
    }

    public void applicationCreate(Application app) {
        packageName = app.getPackageName();
    }

    public void register(HubAction action) {
        actions.add(action);
    }

    public void unregister(HubAction action) {
        actions.remove(action);
    }

    public void setDebugMode(boolean debug) {
    }

    public void splashCreate(Activity activity) {
        for (HubAction action : new ArrayList<>(actions)) {
            action.onSplash();
        }
    }

    public void login(Activity activity) {
        UserInfo user = null;
        if (packageName != null) {
            String uid = String.valueOf(Math.abs(("mumu:" + packageName).hashCode()));
            user = new UserInfo(uid, Integer.toHexString((uid + ":" + packageName).hashCode()));
        }
        for (HubAction action : new ArrayList<>(actions)) {
            action.onLogin(user == null ? CODE_NOT_INIT : 0, user == null ? "sdk not init" : "", user);
        }
    }

    public void logout(Activity activity) {
        for (HubAction action : new ArrayList<>(actions)) {
            action.onLogout();
        }
    }

    public void pay(Activity activity, PayInfo payInfo) {
        boolean noOrder = payInfo.gameOrderId == null || payInfo.gameOrderId.isEmpty();
        for (HubAction action : new ArrayList<>(actions)) {
            action.onPay(noOrder ? CODE_PARAM : CODE_CANCEL, noOrder ? "no order id" : "order " + payInfo.gameOrderId + " not paid", payInfo);
        }
    }

    public void quit(Activity activity) {
        for (HubAction action : new ArrayList<>(actions)) {
            action.onQuit(true);
        }
    }
}
