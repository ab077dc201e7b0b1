// Stand-in for Honor's in-app billing (com.hihonor.iap): owned purchases and their signatures,
// paired by index.
package com.hihonor.iap.sdk.bean;

import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> purchaseList;
    private final List<String> sigList;
    private final String continueToken;

    public OwnedPurchasesResult(List<String> purchaseList, List<String> sigList, String continueToken) {
        this.purchaseList = purchaseList;
        this.sigList = sigList;
        this.continueToken = continueToken;
    }

    public List<String> getPurchaseList() {
        return purchaseList;
    }

    public List<String> getSigList() {
        return sigList;
    }

    public String getContinueToken() {
        return continueToken;
    }

    @Override
    public String toString() {
        return "OwnedPurchasesResult{purchases=" + purchaseList.size() + "}";
    }
}
