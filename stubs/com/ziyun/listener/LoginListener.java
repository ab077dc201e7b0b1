// Stand-in for the ZiYun merged-channel SDK (com.ziyun): the sign-in result.
package com.ziyun.listener;

import com.ziyun.model.YYBUserInfo;

public interface LoginListener {
    void onSuccess(YYBUserInfo userInfo);

    void onFail(int code, String msg);

    void onRegisterWindowClose();
}
