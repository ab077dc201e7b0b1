// Stand-in for the HuLuXia game SDK (com.huluxia.sdk): its string helper.
package com.huluxia.sdk.framework.base.utils;

public class UtilsFunction {
    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
