// Stand-in for Huawei HMS IAP (com.huawei.hms.iap.entity): a purchase's data (JSON; purchaseState 0 is paid).
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final int purchaseState;

    public InAppPurchaseData(String json) throws JSONException {
        purchaseState = new JSONObject(json).optInt("purchaseState", -1);
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
