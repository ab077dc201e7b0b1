// Stand-in for Huawei HMS game service (com.huawei.hms.jos): the anti-addiction exit notice.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
