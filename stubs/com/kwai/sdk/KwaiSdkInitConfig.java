// Stand-in for the Kuaishou game SDK (com.kwai.sdk): what init needs.
package com.kwai.sdk;

import android.app.Application;

import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.init.KwaiInitListener;

public class KwaiSdkInitConfig {
    public Application application;
    public KwaiAppInfo appInfo;
    public KwaiInitListener initListener;

    public KwaiSdkInitConfig setApplication(Application application) {
        this.application = application;
        return this;
    }

    public KwaiSdkInitConfig setAppInfo(KwaiAppInfo appInfo) {
        this.appInfo = appInfo;
        return this;
    }

    public KwaiSdkInitConfig setInitListener(KwaiInitListener initListener) {
        this.initListener = initListener;
        return this;
    }
}
