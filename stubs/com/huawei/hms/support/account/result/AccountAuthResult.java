// Stand-in for Huawei HMS account kit (com.huawei.hms.support.account.result): the sign-in screen's answer
// (JSON {"status":code,"displayName":..,"authorizationCode":..}).
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject result = new JSONObject(json);
        status = new Status(result.getInt("status"), null);
        account = new AuthAccount(result.optString("displayName"), result.optString("authorizationCode"));
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}
