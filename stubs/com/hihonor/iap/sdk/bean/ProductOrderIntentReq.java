// Stand-in for Honor's in-app billing (com.hihonor.iap): an order to pay.
package com.hihonor.iap.sdk.bean;

public class ProductOrderIntentReq {
    public String productId;
    public int productType;
    public String bizOrderNo;
    public String developerPayload;
    public int needSandboxTest;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setBizOrderNo(String bizOrderNo) {
        this.bizOrderNo = bizOrderNo;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setNeedSandboxTest(int needSandboxTest) {
        this.needSandboxTest = needSandboxTest;
    }

    @Override
    public String toString() {
        return "ProductOrderIntentReq{productId=" + productId + ", type=" + productType + ", order=" + bizOrderNo + "}";
    }
}
