// Stand-in for Huawei HMS IAP (com.huawei.hms.iap.IapClient), a billing service that can't be had
// here. The environment is ready, nothing is owned, and the pay screen of a product always answers
// unpaid: returnCode 60000 (cancelled), or 60051 for a request without product id.
package com.huawei.hms.iap;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.internal.i;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

public class IapClient {
    public static final int CANCELED = 60000;
    public static final int PRODUCT_INVALID = 60051;

    private static <T> Task<T> done(T result) {
        i<T> task = new i<>();
        task.a(result);
        return task;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return done(new IsEnvReadyResult());
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return done(new OwnedPurchasesResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        int code = TextUtils.isEmpty(req.productId) ? PRODUCT_INVALID : CANCELED;
        return done(new PurchaseIntentResult(new Status(0, new Intent().putExtra("returnCode", code))));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("inAppPurchaseData"),
                data.getStringExtra("inAppDataSignature"));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return done(new ConsumeOwnedPurchaseResult("{\"purchaseToken\":\"" + req.purchaseToken + "\"}"));
    }
}
