// Stand-in for the 233 (Meta) game SDK (com.meta.android.mpg): an order to pay.
package com.meta.android.mpg.payment.model;

public class PayInfo {
    public String cpOrderId;
    public String productCode;
    public String productName;
    public int price;
    public int productCount;
    public String cpExtra;

    public static class Builder {
        private final PayInfo info = new PayInfo();

        public Builder setCpOrderId(String value) {
            info.cpOrderId = value;
            return this;
        }

        public Builder setProductCode(String value) {
            info.productCode = value;
            return this;
        }

        public Builder setProductName(String value) {
            info.productName = value;
            return this;
        }

        public Builder setPrice(int value) {
            info.price = value;
            return this;
        }

        public Builder setProductCount(int value) {
            info.productCount = value;
            return this;
        }

        public Builder setCpExtra(String value) {
            info.cpExtra = value;
            return this;
        }

        public PayInfo build() {
            return info;
        }
    }
}
