// Stand-in for the Honor game center SDK and its in-app billing (com.hihonor.gamecenter.gcjointsdk
// .sdk.GCJointSdk), a sign-in and billing service that can't be had here. Init signs in: it answers
// with a user derived from the app id, the cp id and the package. Billing answers unpaid (the
// SDK's user-cancel code), or "already owned" for a product that stands among the owned purchases;
// these are bought and not yet consumed, and only tests put any there. The exit is confirmed.
package com.hihonor.gamecenter.gcjointsdk.sdk;

import android.app.Activity;
import android.app.Application;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GCJointSdk {
    public static final int CODE_PARAM_ERROR = 10008;
    public static final int CODE_NOT_LOGIN = 10009;
    /** The billing's "product already owned" code: it must be delivered and consumed first. */
    public static final int CODE_PRODUCT_OWNED = 10406;
    /** The billing's "user cancelled the payment" code. */
    public static final int CODE_PAY_CANCEL = 80001;
    public static final int CODE_NOT_OWNED = 10407;
    /** The exit dialog's "exit confirmed" code. */
    public static final int CODE_EXIT = 1;

    /** Bought and not yet consumed purchases, by purchase token: JSON with productId, productType. */
    public static final Map<String, String> ownedPurchases = new LinkedHashMap<>();

    private static Application application;
    private static String openId;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void init(AppParams params, APICallback callback) {
        if (application == null || params.appId == null || params.appId.isEmpty()) {
            callback.onFailure(CODE_PARAM_ERROR, "app id is empty");
            return;
        }
        openId = String.valueOf(Math.abs((application.getPackageName() + ":" + params.appId).hashCode()));
        try {
            callback.onSuccess(new JSONObject().put("openid", openId)
                    .put("unionId", "u" + Math.abs((params.cpId + ":" + openId).hashCode()))
                    .put("token", Integer.toHexString((openId + ":" + params.appId).hashCode())).toString());
        } catch (JSONException e) {
            callback.onFailure(CODE_PARAM_ERROR, e.getMessage());
        }
    }

    public static void exit(Activity activity, ExitCallback callback) {
        callback.onExit(CODE_EXIT);
    }

    public static void reportUserGameInfoData(UserGameInfoParam param, APICallback callback) {
        if (param.roleId == null || param.roleId.isEmpty()) {
            callback.onFailure(CODE_PARAM_ERROR, "roleId is empty");
        } else {
            callback.onSuccess(param.roleId);
        }
    }

    public static void launchPayFlow(Activity activity, ProductOrderIntentReq req, IapClient.QuickPayCallback callback) {
        if (openId == null) {
            callback.onFail(new ApiException(CODE_NOT_LOGIN, "not logged in"));
            return;
        }
        for (String purchase : ownedPurchases.values()) {
            if (parse(purchase).optString("productId").equals(req.productId)) {
                callback.onFail(new ApiException(CODE_PRODUCT_OWNED, "product " + req.productId + " already owned"));
                return;
            }
        }
        callback.onFail(new ApiException(CODE_PAY_CANCEL, "pay cancelled, order " + req.bizOrderNo + " not paid"));
    }

    /** The owned purchases of the asked type; each signature is the purchase's hash. */
    public static Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> purchases = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (String purchase : ownedPurchases.values()) {
            if (parse(purchase).optInt("productType", -1) == req.productType) {
                purchases.add(purchase);
                signatures.add(Integer.toHexString(purchase.hashCode()));
            }
        }
        return new Task<>(new OwnedPurchasesResult(purchases, signatures, null), null);
    }

    public static Task<ConsumeResult> consumeProduct(ConsumeReq req) {
        String purchase = ownedPurchases.remove(req.purchaseToken);
        if (purchase == null) {
            return new Task<>(null, new ApiException(CODE_NOT_OWNED, "purchase " + req.purchaseToken + " not owned"));
        }
        return new Task<>(new ConsumeResult(purchase, Integer.toHexString(purchase.hashCode())), null);
    }

    private static JSONObject parse(String purchase) {
        try {
            return new JSONObject(purchase);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
