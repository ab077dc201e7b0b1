// Stand-in for Honor's in-app billing (com.hihonor.iap): a finished purchase.
package com.hihonor.iap.sdk.bean;

public class PurchaseResultInfo {
}
