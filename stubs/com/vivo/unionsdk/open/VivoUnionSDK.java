// Stand-in for the vivo union SDK (com.vivo.unionsdk.open.VivoUnionSDK), a sign-in and billing
// service that can't be had here. It works once the privacy terms are agreed. Sign-in goes to the
// registered account callback with a user derived from the package; the build names no sub-channel
// and the account has no real name;
// pay always answers unpaid (the SDK's cancel code -1); the exit dialog is confirmed. Paid orders
// whose completion was never reported wait in missedOrders (only tests put orders there) and go to
// the miss-order handler on queryMissOrderResult until reportOrderComplete names them.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    public static final int PAY_CANCEL = -1;
    /** setDynamicShortcuts: the shortcuts are in the state asked for. */
    public static final int SHORTCUTS_DONE = 1;

    public static final List<String> missedOrders = new ArrayList<>();
    private static String packageName;
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;

    public static void onPrivacyAgreed(Context context) {
        packageName = context.getPackageName();
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void registerMissOrderEventHandler(Activity activity, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void login(Activity activity) {
        if (accountCallback == null) {
            return;
        }
        if (packageName == null) {
            accountCallback.onVivoAccountLoginCancel();
            return;
        }
        String openId = Integer.toHexString(("vivo:" + packageName).hashCode());
        accountCallback.onVivoAccountLogin("vivo" + openId, openId, Integer.toHexString((openId + ":" + packageName).hashCode()));
    }

    public static void reportLoginResult(Activity activity, String code, String msg) {
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult("");
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        callback.onGetRealNameInfoSucc(false, 0);
    }

    public static void queryMissOrderResult(String openId) {
        if (missOrderHandler == null || missedOrders.isEmpty()) {
            return;
        }
        List<OrderResultInfo> orders = new ArrayList<>();
        for (String transNo : missedOrders) {
            orders.add(new OrderResultInfo(transNo));
        }
        missOrderHandler.process(orders);
    }

    public static void reportOrderComplete(List<String> transNos) {
        missedOrders.removeAll(transNos);
    }

    public static void reportOrderComplete(List<String> transNos, boolean fromMissOrder) {
        reportOrderComplete(transNos);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        callback.onVivoPayResult(PAY_CANCEL, new OrderResultInfo(""));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        callback.onExitConfirm();
    }

    public static void setDynamicShortcuts(Activity activity, boolean enable, DynamicShortcutsCallback callback) {
        callback.onDynamicShortcutsStatus(SHORTCUTS_DONE);
    }
}
