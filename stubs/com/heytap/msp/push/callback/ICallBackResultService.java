// Stand-in for OPPO (heytap msp) push's result callback.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String message, String packageName, String extra);

    void onUnRegister(int code, String packageName, String extra);

    void onSetPushTime(int code, String result);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int code, String message, String packageName, String extra);
}
