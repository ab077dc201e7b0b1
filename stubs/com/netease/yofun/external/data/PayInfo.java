// Stand-in for the MuMu game SDK (com.netease.yofun.external): an order to pay.
package com.netease.yofun.external.data;

public class PayInfo {
    public String gameOrderId;
    public String goodsId;
    public String goodsName;
    public int goodsCount;
    public int goodsPrice;
    public int orderPrice;
    public int actualPrice;
    public String currency;
    public String notifyUrl;
    public String reserved;

    public void setGameOrderId(String v) { gameOrderId = v; }
    public void setGoodsId(String v) { goodsId = v; }
    public void setGoodsName(String v) { goodsName = v; }
    public void setGoodsCount(int v) { goodsCount = v; }
    public void setGoodsPrice(int v) { goodsPrice = v; }
    public void setOrderPrice(int v) { orderPrice = v; }
    public void setActualPrice(int v) { actualPrice = v; }
    public void setCurrency(String v) { currency = v; }
    public void setNotifyUrl(String v) { notifyUrl = v; }
    public void setReserved(String v) { reserved = v; }
}
