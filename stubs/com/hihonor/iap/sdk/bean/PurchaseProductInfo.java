// Stand-in for Honor's in-app billing (com.hihonor.iap): the product of a finished purchase.
package com.hihonor.iap.sdk.bean;

public class PurchaseProductInfo {
}
