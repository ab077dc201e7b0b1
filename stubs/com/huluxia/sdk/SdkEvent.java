// Stand-in for the HuLuXia game SDK (com.huluxia.sdk): the SDK's event class and its message ids.
package com.huluxia.sdk;

public class SdkEvent {
    public static final int ON_LOGIN = 1025;
    public static final int ON_LOGOUT = 1027;
    public static final int ON_PAY = 1033;
}
