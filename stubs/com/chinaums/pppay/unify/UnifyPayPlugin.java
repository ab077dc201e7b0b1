// Stand-in for ChinaUMS's com.chinaums.pppay.unify.UnifyPayPlugin (a pay plug-in, not rebuilt): the
// app id of its WeChat pay registration and the listener that takes WeChat's pay answers. No pay
// is made here, so the listener only keeps the last answer.
package com.chinaums.pppay.unify;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    public String appId = "";
    public BaseResp lastResponse;

    public interface WXListener {
        void onResponse(Context context, BaseResp resp);
    }

    public static UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public WXListener getWXListener() {
        return new WXListener() {
            @Override
            public void onResponse(Context context, BaseResp resp) {
                lastResponse = resp;
            }
        };
    }
}
