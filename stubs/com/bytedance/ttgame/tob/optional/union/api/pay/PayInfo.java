// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): an order to pay.
package com.bytedance.ttgame.tob.optional.union.api.pay;

public class PayInfo {
    public String cpOrderId;
    public int amountInCent;
    public String productId;
    public String productName;
    public String productDesc;
    public String sdkParam;
    public String callbackUrl;
    public String extraInfo;
    public String sdkOpenId;

    public void setCpOrderId(String value) {
        cpOrderId = value;
    }

    public void setAmountInCent(int value) {
        amountInCent = value;
    }

    public void setProductId(String value) {
        productId = value;
    }

    public void setProductName(String value) {
        productName = value;
    }

    public void setProductDesc(String value) {
        productDesc = value;
    }

    public void setSdkParam(String value) {
        sdkParam = value;
    }

    public void setCallbackUrl(String value) {
        callbackUrl = value;
    }

    public void setExtraInfo(String value) {
        extraInfo = value;
    }

    public void setSdkOpenId(String value) {
        sdkOpenId = value;
    }

    @Override
    public String toString() {
        return "PayInfo{cpOrderId=" + cpOrderId + ", amountInCent=" + amountInCent + ", productId=" + productId + "}";
    }
}
