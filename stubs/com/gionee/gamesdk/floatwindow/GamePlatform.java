// Stand-in for the Gionee game SDK (com.gionee.gamesdk.floatwindow.GamePlatform), a sign-in service
// that can't be had here. Sign-in answers with an account derived from the api key given at init
// and the package, or an error before init; the quit dialog is confirmed.
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;

import com.gionee.gameservice.ui.QuitGameCallback;
import com.gionee.gsp.GnEFloatingBoxPositionModel;

public class GamePlatform {
    public interface LoginListener {
        void onCancel();

        void onError(Object error);

        void onSuccess(AccountInfo accountInfo);
    }

    private static volatile String apiKey;
    private static volatile AccountInfo account;

    public static void init(Activity activity, String key, GnEFloatingBoxPositionModel position) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null && !apiKey.isEmpty();
    }

    static AccountInfo getAccount() {
        return account;
    }

    public static void loginAccount(Activity activity, boolean showLoading, LoginListener listener) {
        if (!isInitialized()) {
            listener.onError("sdk not init");
            return;
        }
        AccountInfo info = new AccountInfo();
        info.mUserId = String.valueOf(Math.abs((activity.getPackageName() + ":" + apiKey).hashCode()));
        info.mPlayerId = "p" + info.mUserId;
        info.mToken = Integer.toHexString((info.mUserId + ":" + apiKey).hashCode());
        account = info;
        listener.onSuccess(info);
    }

    public static void quitGame(Activity activity, QuitGameCallback callback) {
        callback.onQuit();
    }
}
