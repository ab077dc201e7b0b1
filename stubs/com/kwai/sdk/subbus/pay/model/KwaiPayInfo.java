// Stand-in for the Kuaishou game SDK (com.kwai.sdk): an order to pay.
package com.kwai.sdk.subbus.pay.model;

public class KwaiPayInfo {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String productId;
    public String productName;
    public String productDesc;
    public int price;
    public String currencyType;
    public String notifyUrl;
    public String userIp;
    public String extension;
    public String sign;
    public String orderId;

    @Override
    public String toString() {
        return "KwaiPayInfo{order=" + orderId + ", product=" + productId + ", price=" + price + ", role=" + roleId + "}";
    }
}
