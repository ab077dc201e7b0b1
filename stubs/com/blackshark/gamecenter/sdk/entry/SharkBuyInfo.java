// Stand-in for the Black Shark game center SDK (com.blackshark): an order to pay.
package com.blackshark.gamecenter.sdk.entry;

public class SharkBuyInfo {
    public String appId;
    public String productId;
    public String productName;
    public String productDesc;
    public int price;
    public String orderId;
    public String payNotifyUrl;
    public String uid;
    public String timeStart;
    public String timeExpire;
    public String sign;
    public int buyNum;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    @Override
    public String toString() {
        return "SharkBuyInfo{order=" + orderId + ", product=" + productId + ", price=" + price + ", num=" + buyNum + "}";
    }
}
