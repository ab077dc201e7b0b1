// Stand-in for Baidu's single-player game SDK (com.duoku.platform.single): the SDK's modes.
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode { SDK_BASIC, SDK_PAY }
}
