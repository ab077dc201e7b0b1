// Stand-in for the bilibili game SDK (com.gsc.pub), a sign-in and billing service that can't be
// had here. Init needs the app id and key; sign-in answers with a numeric user derived from them and
// the package; pay always answers unpaid (the SDK's cancel code 6001); logout and closing the
// account (of a signed-in user, for the roles given) succeed; the exit dialog is confirmed.
package com.gsc.pub;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GSCPubCommon {
    /** The SDK's "payment cancelled" code. */
    public static final int PAY_CANCEL = 6001;
    public static final int NOT_INIT = -1;
    public static final int NOT_LOGIN = -2;

    private static final GSCPubCommon instance = new GSCPubCommon();
    private String appId;
    private String appKey;
    private String packageName;
    private String uid;

    public static void applicationAttach(Application application) {
        instance.packageName = application.getPackageName();
    }

    public static GSCPubCommon getInstance() {
        return instance;
    }

    public void init(Activity activity, String merchantId, String appId, String serverId, String appKey,
                     InitCallbackListener initListener, ExitCallbackListener exitListener) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            initListener.onFailed();
            return;
        }
        this.appId = appId;
        this.appKey = appKey;
        packageName = activity.getPackageName();
        initListener.onSuccess();
    }

    /**
     * The listener is dropped in this stub, so no account event ever reaches it, such as a logout
     * started from the SDK's own screens; the real SDK keeps the listener and calls it.
     */
    public void setAccountListener(AccountCallBackListener listener) {
    }

    public void login(CallbackListener listener) {
        if (appId == null) {
            listener.onError(new BSGameSdkError(NOT_INIT, "sdk not init"));
            return;
        }
        uid = String.valueOf(Math.abs((appId + ":" + packageName).hashCode()));
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("username", "bili" + uid);
        bundle.putString("access_token", Integer.toHexString((uid + ":" + appKey).hashCode()));
        listener.onSuccess(bundle);
    }

    public void logout(CallbackListener listener) {
        if (uid == null) {
            listener.onFailed(new BSGameSdkError(NOT_LOGIN, "not logged in"));
            return;
        }
        uid = null;
        listener.onSuccess(new Bundle());
    }

    /** Closes the signed-in account; the voucher is made from the user and the roles it held. */
    public void closeAccountWithUserInfo(String roles, CallbackListener listener) {
        if (uid == null) {
            listener.onFailed(new BSGameSdkError(NOT_LOGIN, "not logged in"));
            return;
        }
        try {
            int count = new JSONArray(roles).length();
            Bundle bundle = new Bundle();
            bundle.putString("data", new JSONObject().put("enabled", true)
                    .put("voucher_no", uid + "-" + Integer.toHexString(roles.hashCode()) + "-" + count).toString());
            listener.onSuccess(bundle);
        } catch (JSONException e) {
            listener.onError(new BSGameSdkError(-3, "roles are not a json array"));
        }
    }

    public void exit(ExitCallbackListener listener) {
        listener.onExit();
    }

    /**
     * Every argument except outTradeNo is ignored in this stub, so no order is placed and the sign
     * is never checked; the real SDK uses these values to create the order with its pay service.
     */
    public void pay(long uid, String userName, String role, String serverId, int totalFee, int gameMoney,
                    String outTradeNo, String subject, String body, String ext, String notifyUrl, String sign,
                    OrderCallbackListener listener) {
        listener.onFailed(outTradeNo, new BSGameSdkError(PAY_CANCEL, "pay cancelled, order " + outTradeNo + " not paid"));
    }

    /**
     * This and the role, heartbeat and online calls below do nothing in this stub, while the real
     * SDK reports the zone, role and online state to its servers.
     */
    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
    }

    public void createRole(String roleName, String roleId) {
    }

    public void startHeart(Activity activity) {
    }

    public void stopHeart(Activity activity) {
    }

    public void appOnline(Activity activity) {
    }

    public void appOffline(Activity activity) {
    }

    public void appDestroy(Activity activity) {
    }
}
