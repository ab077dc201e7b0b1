// Stand-in for Honor's in-app billing (com.hihonor.iap): the pay flow's callback.
package com.hihonor.iap.sdk;

import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

public interface IapClient {
    interface QuickPayCallback {
        void onSuccess(PurchaseResultInfo purchaseResultInfo, PurchaseProductInfo purchaseProductInfo);

        void onFail(ApiException e);
    }
}
