// Stand-in for Huawei HMS IAP (com.huawei.hms.iap.entity): the owned purchases and their signatures.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> data = new ArrayList<>();
    private final List<String> signatures = new ArrayList<>();

    public List<String> getInAppPurchaseDataList() {
        return data;
    }

    public List<String> getInAppSignature() {
        return signatures;
    }
}
