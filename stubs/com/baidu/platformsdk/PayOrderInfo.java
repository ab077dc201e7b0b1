// Stand-in for the Baidu game SDK (com.baidu.platformsdk): an order to pay.
package com.baidu.platformsdk;

public class PayOrderInfo {
    public String cooperatorOrderSerial;
    public String productName;
    public long totalPriceCent;
    public int ratio;
    public String extInfo;
    public String cpUid;

    public void setCooperatorOrderSerial(String value) {
        cooperatorOrderSerial = value;
    }

    public void setProductName(String value) {
        productName = value;
    }

    public void setTotalPriceCent(long value) {
        totalPriceCent = value;
    }

    public void setRatio(int value) {
        ratio = value;
    }

    public void setExtInfo(String value) {
        extInfo = value;
    }

    public void setCpUid(String value) {
        cpUid = value;
    }
}
