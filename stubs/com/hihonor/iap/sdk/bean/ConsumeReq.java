// Stand-in for Honor's in-app billing (com.hihonor.iap): a request to consume a purchase.
package com.hihonor.iap.sdk.bean;

public class ConsumeReq {
    public String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
