// Stand-in for Huawei HMS account kit (com.huawei.hms.support.account.service.AccountAuthService), a
// sign-in service that can't be had here. The device's Huawei ID is derived from the package, and
// silent sign-in answers it (with an authorization code when the parameters ask for one); the
// sign-in screen's intent answers it as the screen's result extra HUAWEIID_SIGNIN_RESULT.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.internal.i;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    private final String id;
    private final String code;

    public AccountAuthService(Activity activity, AccountAuthParams params) {
        id = Integer.toHexString(("hwid:" + activity.getPackageName()).hashCode());
        code = params.authorizationCode ? "code" + id : "";
    }

    public Task<AuthAccount> silentSignIn() {
        i<AuthAccount> task = new i<>();
        task.a(new AuthAccount("hw" + id, code));
        return task;
    }

    public Intent getSignInIntent() {
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT",
                "{\"status\":0,\"displayName\":\"hw" + id + "\",\"authorizationCode\":\"" + code + "\"}");
    }
}
