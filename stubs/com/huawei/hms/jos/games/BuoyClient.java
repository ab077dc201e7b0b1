// Stand-in for Huawei HMS game service (com.huawei.hms.jos.games): the float window (nothing is drawn).
package com.huawei.hms.jos.games;

public class BuoyClient {
    public static boolean shown;

    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }
}
