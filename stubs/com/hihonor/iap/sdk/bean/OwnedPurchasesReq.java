// Stand-in for Honor's in-app billing (com.hihonor.iap): a query of the owned purchases of a type.
package com.hihonor.iap.sdk.bean;

public class OwnedPurchasesReq {
    public int productType;
    public String continuationToken;

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }
}
