// Stand-in for Huawei HMS (com.huawei.hms.api): registers the application with HMS.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    public static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
