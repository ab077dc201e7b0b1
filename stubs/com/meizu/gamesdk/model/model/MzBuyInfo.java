// Stand-in for the Meizu game SDK (com.meizu.gamesdk): an order to pay, handed to the SDK as a Bundle.
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

public class MzBuyInfo {
    private final Bundle bundle = new Bundle();

    public MzBuyInfo setAppid(String v) { bundle.putString("app_id", v); return this; }
    public MzBuyInfo setCreateTime(long v) { bundle.putLong("create_time", v); return this; }
    public MzBuyInfo setOrderId(String v) { bundle.putString("cp_order_id", v); return this; }
    public MzBuyInfo setSignType(String v) { bundle.putString("sign_type", v); return this; }
    public MzBuyInfo setSign(String v) { bundle.putString("sign", v); return this; }
    public MzBuyInfo setBuyCount(int v) { bundle.putInt("buy_amount", v); return this; }
    public MzBuyInfo setCpUserInfo(String v) { bundle.putString("user_info", v); return this; }
    public MzBuyInfo setProductUnit(String v) { bundle.putString("product_unit", v); return this; }
    public MzBuyInfo setOrderAmount(String v) { bundle.putString("total_price", v); return this; }
    public MzBuyInfo setProductId(String v) { bundle.putString("product_id", v); return this; }
    public MzBuyInfo setProductSubject(String v) { bundle.putString("product_subject", v); return this; }
    public MzBuyInfo setProductBody(String v) { bundle.putString("product_body", v); return this; }
    public MzBuyInfo setPerPrice(String v) { bundle.putString("product_per_price", v); return this; }
    public MzBuyInfo setUserUid(String v) { bundle.putString("uid", v); return this; }
    public MzBuyInfo setPayType(int v) { bundle.putInt("pay_type", v); return this; }

    public Bundle toBundle() {
        return bundle;
    }
}
