// Stand-in for Huawei HMS IAP (com.huawei.hms.iap.entity): consume a delivered purchase.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    public String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
