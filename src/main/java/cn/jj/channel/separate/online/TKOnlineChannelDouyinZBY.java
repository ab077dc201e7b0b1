/*
 * Narrows the inherited channel to cloud-game queries: every feature reports unsupported, every
 * asynchronous commonInvoke answers 1, and the synchronous calls read cloud state from GBCommonSDK
 * and its ICloudGameService. It relies on the parent's initFlag, which exit and invoke code 1000
 * check before the union service is used or an init state is reported.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.sdkcomtools.utils.LogUtils;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import java.util.List;

import unnamed.ChannelAbstract;

public class TKOnlineChannelDouyinZBY extends TKOnlineChannelDouyinZB {

    public static final String TAG = "TK_OnlineChannelDouyinZBY";

    @Override
    public void attachBaseContext(Application application) {
        super.attachBaseContext(application);
    }

    @Override
    public void initInApplication(Application application, String channelParamsJson) {
        super.initInApplication(application, channelParamsJson);
        LogUtils.logI(TAG, "douyinzbyyx SDK version: 2.4.4.0");
        ChannelAbstract.upLoadMsgTag = TAG;
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum pFeatrue) {
        return false;
    }


    @Override
    public void exit(Activity activity) {
        LogUtils.logI(TAG, "exit is call");
        if (!initFlag.get()) {
            initInSplashActivity(activity);
        }
       if (GBCommonSDK.isRunningCloud()) {
            IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
            if (initFlag.get() && unionService != null) {
                unionService.exitCloud();
            }
            handleCommonCallBack(129, 1, "");
        } else {
            handleCommonCallBack(129, 2, "");
        }
    }

    @Override
    public Object commonInvokeSync(Activity pActivity, String pMethodName, List<Object> pParams) {
        LogUtils.logI(TAG, pMethodName + " is call");
        Object ret = null;
        switch (pMethodName) {
            case "isRunningCloud":
                ret = GBCommonSDK.isRunningCloud();
                break;
            case "getCloudGameLaunchScene":
                ICloudGameService cloudGameService = GBCommonSDK.getService(ICloudGameService.class);
                if (cloudGameService != null) {
                    ret = cloudGameService.getCloudGameLaunchScene();
                } else {
                    return "";
                }
                break;
            case "getDeviceInfo":
                cloudGameService = GBCommonSDK.getService(ICloudGameService.class);
                if (cloudGameService != null) {
                    ret = cloudGameService.getDeviceInfo();
                } else {
                    return "";
                }
                break;
            case "handleOpenURL":
                ret = true;
                break;

        }
        LogUtils.logI(TAG, "call " + pMethodName + " return:" + ret);
        return ret;
    }

    @Override
    public void commonInvoke(Activity pActivity, String pMethodName, List<Object> pParams, int pRequestCode) {
        LogUtils.logI(TAG, pMethodName + " is call");
        handleCommonInvoke(pRequestCode, 1, "");
    }

    @Override
    public Object commonInvokeSync(Activity pActivity, int pInvokeMethod, String pParams) {
        switch (pInvokeMethod) {
            case 1001: {
                ICloudGameService cloudGameService = GBCommonSDK.getService(ICloudGameService.class);
                String ret = cloudGameService != null ? cloudGameService.getCloudGameLaunchScene() : null;
                if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }
                return null;
            }
            case 1002: {
                ICloudGameService cloudGameService = GBCommonSDK.getService(ICloudGameService.class);
                String ret = cloudGameService != null ? cloudGameService.getDeviceInfo() : null;
                if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }
                return null;
            }
            case 1000:
                if (initFlag.get()) {
                   if (GBCommonSDK.isRunningCloud()) {
                       return 0;
                   }
                   return 1;
                }
                return 2;
        }
        return null;
    }
}
