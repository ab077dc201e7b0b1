// Stand-in for the ZhuoYi game SDK (com.zhuoyou.pay.sdk): an order to pay.
package com.zhuoyou.pay.sdk.entity;

public class PayParams {
    public int amount;
    public String propsName;
    public String orderId;
    public String extraParam;

    public void setAmount(int v) { amount = v; }
    public void setPropsName(String v) { propsName = v; }
    public void setOrderId(String v) { orderId = v; }
    public void setExtraParam(String v) { extraParam = v; }
}
