// Stand-in for Baidu's single-player game SDK (com.duoku.platform.single.DKPlatform), whose pay
// center can't be had here. Init answers function_code 5001 (ready); the pay center always answers
// unpaid (function_status_code 3014, cancelled; 3011, failed, for an item without price or title);
// exit and pause are confirmed.
package com.duoku.platform.single;

import android.app.Activity;
import android.text.TextUtils;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {
    private static final DKPlatform instance = new DKPlatform();

    public static DKPlatform getInstance() {
        return instance;
    }

    public void init(Activity activity, boolean isLandscape, DKPlatformSettings.SdkMode mode, Object mmData, Object mdoData,
                     Object gbData, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":5001}");
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object a, Object b, Object c, Object d,
                                        Object e, IDKSDKCallBack callback) {
        invokePayCenterActivity(activity, props, callback, "");
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, IDKSDKCallBack callback, String payWay) {
        boolean item = !TextUtils.isEmpty(props.price) && !TextUtils.isEmpty(props.title);
        callback.onResponse("{\"function_status_code\":" + (item ? 3014 : 3011) + "}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{}");
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{}");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
    }

    public void stopSuspenstionService(Activity activity) {
    }
}
