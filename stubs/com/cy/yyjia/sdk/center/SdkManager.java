// Stand-in for the Douyu live (yyjia) game SDK (com.cy.yyjia.sdk), a sign-in and billing service
// that can't be had here. Results go to the listeners the game set: init succeeds; sign-in answers
// with a user derived from the host and the package; pay always answers unpaid (cancelled); logout
// succeeds; the exit dialog is confirmed. It holds no identity data of its users, so none is
// verified (no age), and its real-name page is closed without a result.
package com.cy.yyjia.sdk.center;

import android.app.Activity;

import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

public class SdkManager {
    private static final SdkManager instance = new SdkManager();
    private InitListener initListener;
    private LoginListener loginListener;
    private PayListener payListener;
    private LogoutListener logoutListener;
    private ExitGameListener exitGameListener;
    private String hostUrl = "";
    private String packageName;
    private String uid;
    private String sessionId;

    public static SdkManager getInstance() {
        return instance;
    }

    public void setInitListener(InitListener listener) {
        initListener = listener;
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void setExitGameListener(ExitGameListener listener) {
        exitGameListener = listener;
    }

    public void setChangePasswordListener(ChangePasswordListener listener) {
    }

    public void setDebug(boolean debug) {
    }

    public void setHostUrl(String url) {
        hostUrl = url;
    }

    public void init(Activity activity) {
        packageName = activity.getPackageName();
        if (initListener != null) {
            initListener.onSuccess();
        }
    }

    public void onCreate(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void login() {
        if (packageName == null) {
            loginListener.onError("sdk not init");
            return;
        }
        uid = String.valueOf(Math.abs((hostUrl + packageName).hashCode()));
        sessionId = Integer.toHexString((uid + ":" + hostUrl).hashCode());
        loginListener.onSuccess();
    }

    public void logout() {
        if (uid == null) {
            logoutListener.onError();
            return;
        }
        uid = null;
        sessionId = null;
        logoutListener.onSuccess();
    }

    public void exitDialog() {
        exitGameListener.onSuccess();
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void pay(String serverId, String roleId, String goodsId, String goodsName, String money, String orderNo, String ext) {
        if (uid == null) {
            payListener.onError();
            return;
        }
        payListener.onCancel();
    }

    public void uploadRole(String roleId, String roleName, String roleLevel, String serverId) {
    }

    public void realNameAuthentication() {
    }

    public String getRealName() {
        return "";
    }

    public String getIDCard() {
        return "";
    }

    public boolean isAuthentication() {
        return false;
    }

    public String getAge() {
        return "";
    }
}
