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
 * often under a different name, so behavior follows the forwarded call, not the wrapper's name.
 */
public class ChannelManager
{
    public static final String TAG = "TK_ChannelManager";
    public ChannelMgrImpl channel = null;
    public static ChannelManager instance = null;

    public ChannelManager(Context ctx)
    {
        channel = ChannelMgrImpl.getInstance(ctx);
    }

    /**
     * Lazily creates the shared manager. ctx is used only on the first call, or the first call
     * after releaseChannel; contexts passed later are ignored.
     */
    public static ChannelManager getInstance(Context ctx)
    {
        if (null == instance)
            instance = new ChannelManager(ctx);
        return instance;
    }

    public void queryData(String params, ITKChannelCallback callback)
    {
        channel.sendSourceDataWithCallback(params, callback);
    }

    public void disableCalmStateQuery()
    {
        Log.i(TAG, "disAbleQueryAccountCalmState is called:" );
        channel.disableQueryAccountCalmState();
    }

    public HashMap<String, Object> getExtraParams()
    {
        return channel.getChannelMap();
    }

    public void loginDefault(ITKChannelCallback callback)
    {
        // Passes no activity and the fixed login type -10; use login to pass a caller-chosen type
        // and activity.
        channel.channelLogin(null, -10, callback);
    }

    public void showPlatformUi(Activity act, ITKChannelCallback callback)
    {
        channel.initInSplash(act, callback);

    }

    public void openUserCenter(Activity act, ITKChannelCallback callback)
    {
        channel.getRealNameInfo(act, callback);
    }

    public String getChannelUserId()
    {
        return channel.getGameExtraData();
    }

    public void onActivityPause()
    {
        channel.getGoodsListForSave();
    }

    public void requestPayment(String message, ITKChannelCallback callback)
    {
        channel.statAppAccountInfo(message, callback);
    }

    public void onActivityResume()
    {
        channel.onTerminate();
    }

    public void sendEvent(String eventId, ITKChannelCallback callback)
    {
        channel.uploadUserInfo(eventId, callback);
    }

    public void onActivityStop()
    {
        channel.switchToTestEnv();
    }


    /**
     * Clears both the channel and the shared instance, so the next getInstance builds a new
     * manager with a fresh ChannelMgrImpl.getInstance call. A caller still holding this object
     * sees channel as null afterwards.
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
     * Null-guarded getters return "" or false once the channel is released. Methods without the
     * guard expect a live channel and must not be called after releaseChannel.
     */
    public String getChannelName()
    {
        String result = "";
        if (null != channel)
            result = channel.getDeviceId();
        return result;
    }

    public void bindAccount(ITKChannelCallback callback)
    {
        channel.getOIDRequestToken(callback);
    }

    public void submitRoleInfo(String params, ITKChannelCallback callback)
    {
        channel.getProductDetails(params, callback);
    }

    public void onActivityCreate(Activity act)
    {
        channel.onStart(act);
    }

    public void onActivityStart(Activity act)
    {
        channel.onResume(act);
    }

    public void onActivityDestroy(Activity act)
    {
        channel.onStop(act);
    }

    public void queryRoleInfo(String params, ITKChannelCallback callback)
    {
        channel.modifyEvtInfoByTag(params, callback);
    }

    public void queryProduct(String params, ITKChannelCallback callback)
    {
        channel.queryUserAuthInfo(params, callback);
    }

    public boolean isChannelReady()
    {
        boolean result = false;
        if (null != channel)
            result = channel.isChannelReady();
        return result;
    }

    public void queryOrder(String params, ITKChannelCallback callback)
    {
        channel.queryEvtInfoByTag(params, callback);
    }

    public void queryAgreement(String params, ITKChannelCallback callback)
    {
        channel.queryHISIndex(params, callback);
    }

    public void queryOrderStatus(String orderId, String extData, int orderItem, ITKChannelCallback callback)
    {
        channel.queryOrderStatus(orderId, extData, orderItem, callback);
    }

    public void queryBalance(String params, ITKChannelCallback callback)
    {
        channel.commonMiscWork(params,  callback);
    }

    /**
     * Registers the callback under router event 56, at the head, replacing any earlier one.
     * Registration comes before the channel call, so it is already in place whichever way the
     * reply arrives.
     */
    public void pay(String params, ITKChannelCallback callback)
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

    public String getPlatformName()
    {
        String result = "";
        if (null != channel)
            result = channel.getCloudGameLaunchScene();
        return result;
    }

    /**
     * After release this call is dropped silently and the callback is never invoked; the same
     * holds for the other null-guarded void methods.
     */
    public void requestRealName(ITKChannelCallback callback)
    {
        if (null != channel)
        {
            channel.startTeamPlay(callback);
        }
    }

    public void requestPermission(Activity activity, ITKChannelCallback callback)
    {
        channel.getGameOnlineTime(activity, callback);
    }

    public void onActivityRestart(Activity act)
    {
        channel.onDestroy(act);
    }

    public void requestAuth(Activity activity, ITKChannelCallback callback)
    {
        channel.exit(activity, callback);
    }

    public void requestLogout(ITKChannelCallback callback)
    {
        channel.getGoodsList(callback);
    }

    public void requestExit(Activity activity, ITKChannelCallback callback)
    {
        channel.gamePause(activity, callback);
    }

    public void onNewIntent(Activity activity)
    {
        channel.onPause(activity);
    }


    public void onConfigChangedNotify(Activity act)
    {
        channel.onRestart(act);
    }

    public void checkUpdate(Activity activity, ITKChannelCallback callback)
    {
        channel.logout(activity, callback);
    }

    public String getUserToken()
    {
        String result = "";
        if (null != channel)
        {
            result = channel.getUid();
        }
        return result;
    }

    public String getChannelExtra()
    {
        String result = "";
        if (null != channel)
        {
            result = channel.getDeviceInfo();
        }
        return result;
    }

    public void requestSwitchAccount(Activity activity, ITKChannelCallback callback)
    {
        channel.authRealName(activity, callback);
    }

    public void requestWithParam(Activity activity, String param, ITKChannelCallback callback)
    {
        channel.emptyAction(activity, param, callback);
    }

    public void sendRequest(Activity activity, String param, ITKChannelCallback callback, int type)
    {
        channel.doPay(activity, param, callback, type);
    }

    public void requestWithFlag(Activity activity, boolean flag, ITKChannelCallback callback)
    {
        if (null != channel)
            channel.setDynamicShortcuts(activity, flag, callback);
    }

    public void triggerChannelAction()
    {
        channel.triggerChannelAction();
    }

    public void login(Activity activity, int loginType, ITKChannelCallback callback)
    {
        Log.i(TAG, "login is called. loginType:" + loginType);
        channel.channelLogin(activity, loginType, callback);
    }

    public Object invokeChannelApi(Activity act, int type, String param)
    {
        return channel.commonInvokeSync(act, type, param);
    }

    public void onPermissionResult(Activity act, int requestCode, String[] permissions,
                                   int[] grantResults)
    {
        channel.onRequestPermissionsResult(act, requestCode, permissions, grantResults);
    }

    public void initApplication(Application app)
    {
        channel.init(app);
    }

    public void initChannel(Application app, ITKChannelCallback callback)
    {
        channel.initInApplication(app, callback);
    }

    public void onActivityPauseNotify(Activity act)
    {
        channel.onCreate(act);
    }

    public void onConfigChanged(Activity act, Configuration newConfig)
    {
        channel.onConfigurationChanged(act, newConfig);
    }

    public void setExtraInfo(String extraInfo)
    {
        channel.uploadGameData(extraInfo);
    }

    public void onIntentReceived(Intent intent)
    {
        channel.onNewIntent(intent);
    }

    public void onTouchEvent(MotionEvent event)
    {
        channel.dispatchTouchEvent(event);
    }

    public boolean isSupported(TKChannelSupportTypeEnum type)
    {
        return channel.isSupport(type);
    }

    public void queryAccount(String param, ITKChannelCallback callback)
    {
        channel.collectInfoFromApp(param, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        channel.onActivityResult(requestCode, resultCode, data);
    }

    public  boolean handleUri(Uri data)
    {
        boolean result = false;
        if (null != channel)
        {
            result = channel.handleOpenURL(data);
        }
        return result;
    }

    public void callWithMap(int callType, Map<String, Object> param, ITKChannelCallback callback)
    {
        if (null != channel)
            channel.reportGameRoomStatus(callType, param, callback);
    }

    public void initCallback(ITKChannelCallback callback)
    {
        if (null != channel)
            channel.getBindGameRoomExtra(callback);
    }

    public String getChannelValue(Context ctx, String param)
    {
        String result = "";
        if (null != channel)
            result = channel.buildSdkParams(ctx, param);
        return result;
    }

    public void bindCallback(Context ctx, ITKChannelCallback callback)
    {
        if (null != channel)
            channel.getOAIDAsync(ctx, callback);
    }

    /**
     * A null callback is ignored and leaves any existing registration for the event untouched.
     * Otherwise the old registration is removed first, so this path keeps at most one callback per
     * event.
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
