// Stand-in for the HuLuXia game SDK (com.huluxia.sdk): its start and end.
package com.huluxia.sdk;

import android.app.Application;

public class HLXManager {
    private static final HLXManager instance = new HLXManager();
    private Application application;

    public static HLXManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        application = app;
    }

    public Application getApplication() {
        return application;
    }

    public void onTerminate() {
        application = null;
    }
}
