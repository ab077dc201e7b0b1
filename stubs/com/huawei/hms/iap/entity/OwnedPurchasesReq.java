// Stand-in for Huawei HMS IAP (com.huawei.hms.iap.entity): a query of the owned purchases.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
