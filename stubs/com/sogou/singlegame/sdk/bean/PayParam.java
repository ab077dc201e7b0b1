// Stand-in for Sogou's single-player game SDK (com.sogou.singlegame.sdk): a payment's parameters.
package com.sogou.singlegame.sdk.bean;

public class PayParam {
    public int amount;
    public float rate;
    public String appData;
    public String currency;
    public String productName;

    public static class Builder {
        private final PayParam param = new PayParam();

        public Builder setAmount(int amount) {
            param.amount = amount;
            return this;
        }

        public Builder setAppData(String appData) {
            param.appData = appData;
            return this;
        }

        public Builder setCurrency(String currency) {
            param.currency = currency;
            return this;
        }

        public Builder setProductName(String productName) {
            param.productName = productName;
            return this;
        }

        public Builder setRate(float rate) {
            param.rate = rate;
            return this;
        }

        public PayParam build() {
            return param;
        }
    }
}
