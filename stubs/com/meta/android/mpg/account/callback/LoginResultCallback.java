// Stand-in for the 233 (Meta) game SDK (com.meta.android.mpg): the sign-in callback.
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.UserInfo;

public interface LoginResultCallback {
    void loginFail(int code, String msg);

    void loginSuccess(UserInfo userInfo);
}
