// Stand-in for the ZiYun merged-channel SDK (com.ziyun): why a payment did not complete.
package com.ziyun.sdk;

public enum PayCode {
    PAY_CANCEL, PAY_FAIL
}
