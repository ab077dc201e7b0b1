/*
 * Exposes a lazily created singleton that wraps the ChannelMgrImpl returned by
 * ChannelMgrImpl.getInstance and hands almost every call straight to it, returning its result
 * unchanged. A few methods check the wrapped channel for null first and return "", false or
 * nothing instead. The rest dereference it directly, so after releaseChannel only those guarded
 * methods may be called until getInstance builds a new manager. getGoodsListJson and
 * registerCallback also talk to JJRouterManager, registering the caller's callback under an event
 * number before the request goes out.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Thin facade over ChannelMgrImpl. Each public method forwards to exactly one channel method,
 * under the name of the channel method it calls.
 */
public class ChannelManager
{
    public static final String TAG = "TK_ChannelManager";
    /**
     * Set once in the constructor and cleared only by releaseChannel; once it is null, unguarded
     * methods such as isSupport or doPay throw NullPointerException.
     */
    public ChannelMgrImpl channel = null;
    /**
     * Shared by every getInstance caller; releaseChannel resets it to null, but a caller that kept
     * the old manager still holds one whose channel is null.
     */
    public static ChannelManager instance = null;

    /**
     * Does not build the channel itself; whether the returned implementation is new or shared is
     * decided by ChannelMgrImpl.getInstance.
     */
    public ChannelManager(Context ctx)
    {
        channel = ChannelMgrImpl.getInstance(ctx);
    }

    /**
     * The context is used only when no instance exists, that is, on the first call or the first
     * call after releaseChannel; later calls return the existing manager and ignore ctx.
     */
    public static ChannelManager getInstance(Context ctx)
    {
        if (null == instance)
            instance = new ChannelManager(ctx);
        return instance;
    }

    public void sendSourceDataWithCallback(String params, ITKChannelCallback callback)
    {
        channel.sendSourceDataWithCallback(params, callback);
    }

    public void disableQueryAccountCalmState()
    {
        Log.i(TAG, "disAbleQueryAccountCalmState is called:" );
        channel.disableQueryAccountCalmState();
    }

    public HashMap<String, Object> getChannelMap()
    {
        return channel.getChannelMap();
    }

    public void loginDefault(ITKChannelCallback callback)
    {
        // Passes no activity and the fixed login type -10; use channelLogin to pass a caller-chosen type
        // and activity.
        channel.channelLogin(null, -10, callback);
    }

    public void initInSplash(Activity act, ITKChannelCallback callback)
    {
        channel.initInSplash(act, callback);

    }

    public void getRealNameInfo(Activity act, ITKChannelCallback callback)
    {
        channel.getRealNameInfo(act, callback);
    }

    public String getGameExtraData()
    {
        return channel.getGameExtraData();
    }

    public void getGoodsListForSave()
    {
        channel.getGoodsListForSave();
    }

    public void statAppAccountInfo(String message, ITKChannelCallback callback)
    {
        channel.statAppAccountInfo(message, callback);
    }

    public void onTerminate()
    {
        channel.onTerminate();
    }

    public void uploadUserInfo(String eventId, ITKChannelCallback callback)
    {
        channel.uploadUserInfo(eventId, callback);
    }

    public void switchToTestEnv()
    {
        channel.switchToTestEnv();
    }


    /**
     * Asks the implementation to clear itself, drops the reference and resets the singleton, so
     * the next getInstance constructs a fresh manager and calls ChannelMgrImpl.getInstance again.
     * A second call in a row skips clearChannel because channel is already null.
     */
    public void releaseChannel()
    {
        if (null != channel)
        {
            channel.clearChannel();
            channel = null;
        }
        instance = null;

    }

    /**
     * Returns "" once the channel has been released instead of throwing; getUid, getDeviceInfo,
     * getCloudGameLaunchScene and buildSdkParams follow the same pattern.
     */
    public String getDeviceId()
    {
        String result = "";
        if (null != channel)
            result = channel.getDeviceId();
        return result;
    }

    public void getOIDRequestToken(ITKChannelCallback callback)
    {
        channel.getOIDRequestToken(callback);
    }

    public void getProductDetails(String params, ITKChannelCallback callback)
    {
        channel.getProductDetails(params, callback);
    }

    public void onStart(Activity act)
    {
        channel.onStart(act);
    }

    public void onResume(Activity act)
    {
        channel.onResume(act);
    }

    public void onStop(Activity act)
    {
        channel.onStop(act);
    }

    public void modifyEvtInfoByTag(String params, ITKChannelCallback callback)
    {
        channel.modifyEvtInfoByTag(params, callback);
    }

    public void queryUserAuthInfo(String params, ITKChannelCallback callback)
    {
        channel.queryUserAuthInfo(params, callback);
    }

    /**
     * Reports false after releaseChannel, so callers can test readiness without first checking
     * whether the manager was released.
     */
    public boolean isChannelReady()
    {
        boolean result = false;
        if (null != channel)
            result = channel.isChannelReady();
        return result;
    }

    public void queryEvtInfoByTag(String params, ITKChannelCallback callback)
    {
        channel.queryEvtInfoByTag(params, callback);
    }

    public void queryHISIndex(String params, ITKChannelCallback callback)
    {
        channel.queryHISIndex(params, callback);
    }

    public void queryOrderStatus(String orderId, String extData, int orderItem, ITKChannelCallback callback)
    {
        channel.queryOrderStatus(orderId, extData, orderItem, callback);
    }

    public void commonMiscWork(String params, ITKChannelCallback callback)
    {
        channel.commonMiscWork(params,  callback);
    }

    /**
     * Registers the callback under event 56 at the head of the router's list before anything else,
     * so the registration happens even when the channel is null. The same callback is then also
     * passed to getGoodsListJson. With no channel, the call is logged and router message 124 is
     * sent with 1 and an empty string instead.
     */
    public void getGoodsListJson(String params, ITKChannelCallback callback)
    {
        registerCallback(56, callback, true);
        if (null != channel)
        {
            channel.getGoodsListJson(params, callback);
        } else
        {
            LogUtils.logI(TAG, "channelMgr is null");
            JJRouterManager.handleMessage(124, 1, "");
        }
    }

    public String getCloudGameLaunchScene()
    {
        String result = "";
        if (null != channel)
            result = channel.getCloudGameLaunchScene();
        return result;
    }

    /**
     * After releaseChannel this does nothing and the callback is never called from here;
     * setDynamicShortcuts, reportGameRoomStatus, getBindGameRoomExtra and getOAIDAsync behave the
     * same way.
     */
    public void startTeamPlay(ITKChannelCallback callback)
    {
        if (null != channel)
        {
            channel.startTeamPlay(callback);
        }
    }

    public void getGameOnlineTime(Activity activity, ITKChannelCallback callback)
    {
        channel.getGameOnlineTime(activity, callback);
    }

    public void onDestroy(Activity act)
    {
        channel.onDestroy(act);
    }

    public void exit(Activity activity, ITKChannelCallback callback)
    {
        channel.exit(activity, callback);
    }

    public void getGoodsList(ITKChannelCallback callback)
    {
        channel.getGoodsList(callback);
    }

    public void gamePause(Activity activity, ITKChannelCallback callback)
    {
        channel.gamePause(activity, callback);
    }

    public void onPause(Activity activity)
    {
        channel.onPause(activity);
    }


    public void onRestart(Activity act)
    {
        channel.onRestart(act);
    }

    public void logout(Activity activity, ITKChannelCallback callback)
    {
        channel.logout(activity, callback);
    }

    public String getUid()
    {
        String result = "";
        if (null != channel)
        {
            result = channel.getUid();
        }
        return result;
    }

    public String getDeviceInfo()
    {
        String result = "";
        if (null != channel)
        {
            result = channel.getDeviceInfo();
        }
        return result;
    }

    public void authRealName(Activity activity, ITKChannelCallback callback)
    {
        channel.authRealName(activity, callback);
    }

    /**
     * Delegates to the channel's emptyAction, passing activity, param and callback unchanged.
     */
    public void requestWithParam(Activity activity, String param, ITKChannelCallback callback)
    {
        channel.emptyAction(activity, param, callback);
    }

    public void doPay(Activity activity, String param, ITKChannelCallback callback, int type)
    {
        channel.doPay(activity, param, callback, type);
    }

    public void setDynamicShortcuts(Activity activity, boolean flag, ITKChannelCallback callback)
    {
        if (null != channel)
            channel.setDynamicShortcuts(activity, flag, callback);
    }

    public void triggerChannelAction()
    {
        channel.triggerChannelAction();
    }

    /**
     * Unlike loginDefault, the caller chooses both the activity and the login type; both paths end
     * in the channel's channelLogin.
     */
    public void channelLogin(Activity activity, int loginType, ITKChannelCallback callback)
    {
        Log.i(TAG, "login is called. loginType:" + loginType);
        channel.channelLogin(activity, loginType, callback);
    }

    /**
     * Returns whatever the channel returns for this type, with no cast or null check here.
     */
    public Object commonInvokeSync(Activity act, int type, String param)
    {
        return channel.commonInvokeSync(act, type, param);
    }

    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions,
                                   int[] grantResults)
    {
        channel.onRequestPermissionsResult(act, requestCode, permissions, grantResults);
    }

    public void init(Application app)
    {
        channel.init(app);
    }

    public void initInApplication(Application app, ITKChannelCallback callback)
    {
        channel.initInApplication(app, callback);
    }

    public void onCreate(Activity act)
    {
        channel.onCreate(act);
    }

    public void onConfigurationChanged(Activity act, Configuration newConfig)
    {
        channel.onConfigurationChanged(act, newConfig);
    }

    public void uploadGameData(String extraInfo)
    {
        channel.uploadGameData(extraInfo);
    }

    public void onNewIntent(Intent intent)
    {
        channel.onNewIntent(intent);
    }

    public void dispatchTouchEvent(MotionEvent event)
    {
        channel.dispatchTouchEvent(event);
    }

    public boolean isSupport(TKChannelSupportTypeEnum type)
    {
        return channel.isSupport(type);
    }

    public void collectInfoFromApp(String param, ITKChannelCallback callback)
    {
        channel.collectInfoFromApp(param, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        channel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false after releaseChannel without consulting anything.
     */
    public  boolean handleOpenURL(Uri data)
    {
        boolean result = false;
        if (null != channel)
        {
            result = channel.handleOpenURL(data);
        }
        return result;
    }

    public void reportGameRoomStatus(int callType, Map<String, Object> param, ITKChannelCallback callback)
    {
        if (null != channel)
            channel.reportGameRoomStatus(callType, param, callback);
    }

    public void getBindGameRoomExtra(ITKChannelCallback callback)
    {
        if (null != channel)
            channel.getBindGameRoomExtra(callback);
    }

    public String buildSdkParams(Context ctx, String param)
    {
        String result = "";
        if (null != channel)
            result = channel.buildSdkParams(ctx, param);
        return result;
    }

    public void getOAIDAsync(Context ctx, ITKChannelCallback callback)
    {
        if (null != channel)
            channel.getOAIDAsync(ctx, callback);
    }

    /**
     * A null callback returns early and leaves any existing registration for the event untouched.
     * Otherwise the router is asked to remove whatever is registered for the event before the new
     * callback is added, and addToHead is passed through unchanged.
     */
    public final void registerCallback(int event, ITKChannelCallback callback, boolean addToHead)
    {
        if (callback == null)
        {
            return;
        }
        LogUtils.logI(TAG, "add callback type:" + event);
        JJRouterManager.removeCallback(event);
        JJRouterManager.addCallback(event, callback, addToHead);
        LogUtils.logI(TAG, "add callback type success:" + event);
    }


}
