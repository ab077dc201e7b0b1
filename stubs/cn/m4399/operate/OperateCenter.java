// Stand-in for the 4399 operate SDK (cn.m4399.operate), a sign-in and billing service that can't
// be had here. Init needs the game key; sign-in answers with a user derived from the key and the
// package; recharge always answers unpaid (the SDK's cancel code 6001); logout reports through the
// init listener; the quit dialog is confirmed.
package cn.m4399.operate;

import android.app.Activity;

public class OperateCenter {
    /** The SDK's "recharge cancelled" code. */
    public static final int RECHARGE_CANCEL = 6001;

    public interface OnInitGlobalListener {
        void onInitFinished(boolean success, User user);

        void onSwitchUserAccountFinished(boolean success, User user);

        void onUserAccountLogout(boolean fromUser);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int errCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean exitGame);
    }

    private static final OperateCenter instance = new OperateCenter();
    private OperateConfig config;
    private OnInitGlobalListener initListener;
    private User user;
    private String server;

    public static OperateCenter getInstance() {
        return instance;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public void setConfig(OperateConfig config) {
        this.config = config;
    }

    public void init(Activity activity, OnInitGlobalListener listener) {
        initListener = listener;
        boolean ok = config != null && config.gameKey != null && !config.gameKey.isEmpty();
        listener.onInitFinished(ok, user);
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getCurrentAccount() {
        return user;
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        if (config == null || config.gameKey == null || config.gameKey.isEmpty()) {
            listener.onLoginFinished(false, 2, null);
            return;
        }
        String uid = String.valueOf(Math.abs((config.gameKey + ":" + activity.getPackageName()).hashCode()));
        user = new User(uid, Integer.toHexString((uid + ":" + config.gameKey).hashCode()));
        listener.onLoginFinished(true, 0, user);
    }

    public void recharge(Activity activity, int money, String mark, String productName, OnRechargeFinishedListener listener) {
        listener.onRechargeFinished(false, RECHARGE_CANCEL, "recharge of " + money + " for " + mark + " cancelled, not paid");
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void logout() {
        user = null;
        if (initListener != null) {
            initListener.onUserAccountLogout(false);
        }
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        listener.onQuitGame(true);
    }
}
