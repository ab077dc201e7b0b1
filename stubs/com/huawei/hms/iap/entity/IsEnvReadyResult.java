// Stand-in for Huawei HMS IAP (com.huawei.hms.iap.entity): the pay environment's check.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
    public String getCarrierId() {
        return "";
    }
}
