// Stand-in for the ZiYun merged-channel SDK (com.ziyun): a logout started from the SDK's own screens.
package com.ziyun.listener;

import com.ziyun.sdk.UserCode;

public interface LogoutListener {
    void onSuccess();

    void onFail(UserCode code, String msg);
}
