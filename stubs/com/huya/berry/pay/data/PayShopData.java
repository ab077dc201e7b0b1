// Stand-in for the Huya game SDK (com.huya.berry): an order to pay, the amount in cents.
package com.huya.berry.pay.data;

public class PayShopData {
    public int amount;
    public String bizOrderId;
    public String bizSign;
    public String prodName;

    @Override
    public String toString() {
        return "PayShopData{order=" + bizOrderId + ", amount=" + amount + ", prod=" + prodName + "}";
    }
}
