// Stand-in for Huawei HMS IAP (com.huawei.hms.iap.entity): a consumed purchase.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
    private final String data;

    public ConsumeOwnedPurchaseResult(String data) {
        this.data = data;
    }

    public String getConsumePurchaseData() {
        return data;
    }
}
