// Stand-in for the ZiYun merged-channel SDK (com.ziyun): why a logout did not complete.
package com.ziyun.sdk;

public enum UserCode {
    USER_NEED_LOGIN, USER_FAIL
}
