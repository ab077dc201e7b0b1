// Stand-in for Honor's in-app billing (com.hihonor.iap): a consumed purchase and its signature.
package com.hihonor.iap.sdk.bean;

public class ConsumeResult {
    private final String consumeData;
    private final String consumeDataSig;

    public ConsumeResult(String consumeData, String consumeDataSig) {
        this.consumeData = consumeData;
        this.consumeDataSig = consumeDataSig;
    }

    public String getConsumeData() {
        return consumeData;
    }

    public String getConsumeDataSig() {
        return consumeDataSig;
    }
}
