// Stand-in for Tencent's YSDK (com.tencent.ysdk): the sign-in platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1), WX(2);

    public final int val;

    ePlatform(int val) {
        this.val = val;
    }
}
