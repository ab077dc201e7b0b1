/*
 * Exposes a lazily created, process-wide singleton that passes every instance call to one
 * AggregationManager, obtained from that manager's own getInstance when the singleton is built.
 * The covered calls include login, payment, sharing, device and OAID queries, cloud and test-mode
 * checks, and Activity/Application lifecycle events. All instance methods share that single
 * manager reference, so the first getInstance call must happen before any of them. Apart from the
 * logging in channelLogin and the boolean pass-through in setPlatform, each method hands its
 * arguments straight to the manager and returns whatever the manager returns.
 */
package cn.jj.aggregationsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.MotionEvent;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.callback.ITKGlobleCallback;
import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.share.shareobject.TKShareMessageObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.AggregationManager;

/**
 * Public entry point for the host app. It holds no state of its own beyond the manager reference
 * and a log tag, so behaviour and threading depend on AggregationManager.
 */
public class TKAggregationSDK {
    /**
     * Volatile is required for the double-checked locking in getInstance: without it, another
     * thread could see a non-null reference to an object whose constructor writes were not yet
     * visible.
     */
    private static volatile TKAggregationSDK instance;
    /**
     * Log tag used only by channelLogin's diagnostic messages. It is a per-instance field, but
     * only one instance is ever built.
     */
    private String TAG = "TK_AggregationSDK";
    /**
     * Assigned once in the constructor and never reassigned in this class. Every public method
     * dereferences it.
     */
    private AggregationManager aggregationManager;

    /**
     * Private, so getInstance is the only way to obtain an instance. The given context goes
     * straight to AggregationManager.getInstance and is not stored here.
     */
    private TKAggregationSDK(Context context) {
        aggregationManager = AggregationManager.getInstance(context);
    }


    /**
     * Only the context from the very first call is used. For example, a first call with
     * Application context A and a later call with Activity B both return the instance built from
     * A, and B is ignored.
     */
    public static TKAggregationSDK getInstance(Context context) {
        // Unsynchronized fast path. Once the instance exists, callers return without taking the
        // class lock.
        if (instance == null) {
            synchronized (TKAggregationSDK.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited. Without this check, two singletons and two
                // manager lookups could result.
                if (instance == null) {
                    instance = new TKAggregationSDK(context);
                }
            }
        }
        return instance;
    }

    /**
     * Forwards the Application at attachBaseContext time, before initInApplication or any other
     * setup call the host makes.
     */
    public void attachBaseContext(Application application) {
        aggregationManager.attachBaseContext(application);
    }

    public void channelLogin(Activity activity, int loginType, ITKChannelCallback callback) {
        LogUtils.logI(TAG, "TKAggregationSDK channelLogin is called");
        // Each of these checks only writes a log line and falls through. Null arguments are still
        // forwarded to the manager unchanged.
        if (activity == null) {
            LogUtils.logI(TAG, "activity is null");
        }
        if (callback == null) {
            LogUtils.logI(TAG, "callback is null");
        }
        // Logging here does not stop execution. The dereference below runs whether or not the
        // field is null.
        if (aggregationManager == null) {
            LogUtils.logI(TAG, "aggregationManager is null");
        }
        aggregationManager.channelLogin(activity, loginType, callback);
    }

    public void disableQueryAccountCalmState() {
        aggregationManager.disableQueryAccountCalmState();
    }

    public void startTeamPlay(ITKChannelCallback callback) {
        aggregationManager.startTeamPlay(callback);
    }

    public boolean handleOpenURL(Uri uri) {
        return aggregationManager.handleOpenURL(uri);
    }

    public String getShowInfo(Context context) {
        return aggregationManager.getShowInfo(context);
    }

    public boolean isRunningCloud() {
        return aggregationManager.isRunningCloud();
    }

    public void uploadGameData(String gameData) {
        aggregationManager.uploadGameData(gameData);
    }

    
    public void shareToPlatform(int shareType, TKShareMessageObject shareObject, ITKChannelCallback callback) {
        aggregationManager.shareToPlatform(shareType, shareObject,callback);
    }

    public void getUserCookiesForWebPage(ITKChannelCallback callback) {
        aggregationManager.getUserCookiesForWebPage(callback);
    }

    /**
     * Returns the identifier synchronously. getOaidAsync, below, delivers it through a callback
     * instead.
     */
    @Deprecated
    public String getOAID() {
        return aggregationManager.getOAID();
    }
    
    public void getOaidAsync(Context ctx, ITKChannelCallback callback) {
        aggregationManager.getOaidAsync(ctx, callback);
    }
    
    public void getOIDRequestToken(ITKChannelCallback callback) {
        aggregationManager.getOIDRequestToken(callback);
    }

    public String getDeviceInfo() {
        return aggregationManager.getDeviceInfo();
    }

    public void modifyEvtInfoByTag(String message, ITKChannelCallback callback) {
        aggregationManager.modifyEvtInfoByTag(message, callback);
    }


    public void queryEvtInfoByTag(String message, ITKChannelCallback callback) {
        aggregationManager.queryEvtInfoByTag(message,callback);
    }

    /**
     * Application-level initialisation. initInActivity is the Activity-level counterpart and takes
     * a screen orientation as well.
     */
    public void initInApplication(Application application, ITKChannelCallback callback) {
        aggregationManager.initInApplication(application, callback);
    }

    /**
     * Returns the manager's map as is. Its keys and value types are defined by AggregationManager.
     */
    public HashMap<String, Object> getChannelType() {
        return aggregationManager.getChannelType();
    }

    public void uploadUserInfo(String message, ITKChannelCallback callback) {
        aggregationManager.uploadUserInfo(message, callback);
    }

    // 检查权限
    public int getPermissionStatus(int permissionType) {
        return aggregationManager.getPermissionStatus(permissionType);
    }

    // 商品列表
    public void getGoodsList(ITKChannelCallback callback) {
        aggregationManager.getGoodsList(callback);
    }
    
    public void getGoodsListV2(String message, ITKChannelCallback callback) {
        aggregationManager.getGoodsListV2(message, callback);
    }

    public void getProductDetails(String message, ITKChannelCallback callback) {
        aggregationManager.getProductDetails(message, callback);
    }

    // 渠道支付
    public void doPay(Activity activity, String message, ITKChannelCallback callback,int payChannelType) {
        aggregationManager.doPay(activity, message, callback, payChannelType);
    }
    
    public void queryHISIndex(String message, ITKChannelCallback callback) {
        aggregationManager.queryHISIndex(message, callback);
    }

    // 退出登录
    public void logout(Activity activity, ITKChannelCallback callback) {
        aggregationManager.logout(activity, callback);
    }

    // 退出游戏
    public void exit(Activity activity, ITKChannelCallback callback) {
        aggregationManager.exit(activity, callback);
    }

    public String getGSessionID() {
        return aggregationManager.getGSessionID();
    }

    /**
     * All four arguments are passed positionally and unchanged, so their meaning is defined
     * entirely by AggregationManager.queryOrderStatus.
     */
    public void queryOrderStatus(String s, String s1, int i, ITKChannelCallback callback) {
        aggregationManager.queryOrderStatus(s, s1, i, callback);
    }

    public void saveImageToAlbum(String message, ITKChannelCallback callback) {
        aggregationManager.saveImageToAlbum(message, callback);
    }

    public void statAppAccountInfo(String message, ITKChannelCallback callback) {
        aggregationManager.statAppAccountInfo( message, callback);
    }


    /**
     * No-argument overload. It calls the manager's own no-argument getGoodsList, not the callback
     * variant above.
     */
    public void getGoodsList() {
        aggregationManager.getGoodsList();
    }

    /**
     * Returns the manager's long value directly. No unit conversion is done here.
     */
    public long getFreeDiskSpace() {
        return aggregationManager.getFreeDiskSpace();
    }

    public long getTotalDiskSpace() {
        return aggregationManager.getTotalDiskSpace();
    }

    public String getGameExtraData() {
        return aggregationManager.getGameExtraData();
    }

    public void closeAccount(Activity activity, String message, ITKChannelCallback callback) {
        aggregationManager.closeAccount(activity, message, callback);
    }

    public String getCloudGameLaunchScene() {
        return aggregationManager.getCloudGameLaunchScene();
    }

    public void getAppCommodityInfo(ITKChannelCallback callback) {
        aggregationManager.getAppCommodityInfo(callback);
    }
    
    public void getAreaInfo(boolean isBackground, String fileName, String filePath, ITKChannelCallback callback) {
        aggregationManager.getAreaInfo(isBackground, fileName, filePath, callback);
    }
    
    public void getBindGameRoomExtra(ITKChannelCallback callback) {
        aggregationManager.getBindGameRoomExtra(callback);
    }

    // 获取用户停留时间
    public void getGameOnlineTime(Activity activity, ITKChannelCallback callback) {
        aggregationManager.getGameOnlineTime(activity, callback);
    }

    /**
     * Forwards the Activity result triple unchanged. The manager only receives it if the host
     * calls this from its own onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        aggregationManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration config) {
        aggregationManager.onConfigurationChanged(activity, config);
    }

    /**
     * The lifecycle forwarders from here to onStop relay events only when the host invokes them
     * from the matching Activity or Application callbacks; nothing here registers for them.
     */
    public void onCreate(Activity activity) {
        aggregationManager.onCreate(activity);
    }

    public void onDestroy(Activity activity) {
        aggregationManager.onDestroy(activity);
    }

    public void saveVideoToAlbum(String filename, ITKChannelCallback callback) {
        aggregationManager.saveVideoToAlbum(filename, callback);
    }

    public boolean isSupport(TKChannelSupportTypeEnum supportType) {
        return aggregationManager.isSupport(supportType);
	}

    /**
     * Application-level teardown. The singleton instance and its manager reference are not cleared
     * here.
     */
    public void onTerminate() {
        aggregationManager.onTerminate();
    }

    public void onNewIntent(Intent intent) {
        aggregationManager.onNewIntent(intent);
    }

    public void onPause(Activity activity) {
        aggregationManager.onPause(activity);
    }

    /**
     * Permission arrays are passed by reference, unchanged, along with the Activity and request
     * code.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        aggregationManager.onRequestPermissionsResult( activity, requestCode, permissions, grantResults);
    }

    public void onRestart(Activity activity) {
        aggregationManager.onRestart(activity);
    }

    public void onResume(Activity activity) {
        aggregationManager.onResume(activity);
    }

    public void getRealNameInfo(Activity activity, ITKChannelCallback callback) {
        aggregationManager.getRealNameInfo(activity,callback);
    }

    public void collectInfoFromApp(String message, ITKChannelCallback callback) {
        aggregationManager.collectInfoFromApp(message, callback);
    }

    public void setDynamicShortcuts(Activity activity, boolean isVisible, ITKChannelCallback callback) {
        aggregationManager.setDynamicShortcuts(activity, isVisible, callback);
    }
    
    public void serviceGeneralRequest(Activity activity, String message, ITKChannelCallback callback) {
        aggregationManager.serviceGeneralRequest(activity, message, callback);
    }

    public void onStart(Activity activity) {
        aggregationManager.onStart(activity);
    }

    public void onStop(Activity activity) {
        aggregationManager.onStop(activity);
    }

    public void generateQRCode(String filename, ITKChannelCallback callback) {
        aggregationManager.generateQRCode(filename, callback);
    }

    public void openQuestionnairePage(String message, ITKChannelCallback callback){
        aggregationManager.openQuestionnairePage(message, callback);
    }

    public void openSubmissionPage(String message, String result, String type, ITKChannelCallback callback) {
        aggregationManager.openSubmissionPage(message, result, type, callback);
    }

    public void scanQRCode(ITKChannelCallback callback) {
        aggregationManager.scanQRCode(callback);
    }

    public void sendSourceData(String message, ITKChannelCallback callback) {
        aggregationManager.sendSourceData(message, callback);
    }
    
    public void getUserCommodityLimit(ITKChannelCallback callback) {
        aggregationManager.getUserCommodityLimit(callback);
    }

    public void openRewardPage(String message, ITKChannelCallback callback) {
        aggregationManager.openRewardPage(message, callback);
    }

    public void openOnlineCustomerServicePage(String message, ITKChannelCallback callback) {
        aggregationManager.openOnlineCustomerServicePage(message, callback);
    }

    public void getCoordinate(boolean enabled, long interval, ITKChannelCallback callback) {
        aggregationManager.getCoordinate(enabled, interval, callback);
    }
    
    /**
     * Returns the manager's int as is. Any mapping of values to modes lives in AggregationManager.
     */
    public int isTestMode(Context context) {
        return aggregationManager.isTestMode(context);
    }
    
    public void openSystemPage(Activity activity, int pageType) {
        aggregationManager.openSystemPage(activity,pageType);
    }
    
    /**
     * Returns the manager's int status for the supplied identifier without interpreting it.
     */
    public int setOAID(String oaid) {
        return aggregationManager.setOAID(oaid);
    }
    
    public void openPrivacyListPage(ITKChannelCallback callback) {
        aggregationManager.openPrivacyListPage(callback);
    }
    
    /**
     * The return type is Object, so the caller must know which concrete type each type code
     * produces and cast accordingly.
     */
    public Object commonInvokeSync(Activity activity, int type, String params){
        return aggregationManager.commonInvokeSync(activity,type,params);
    }
    
    public void commonMiscWork(String message, ITKChannelCallback callback) {
        aggregationManager.commonMiscWork(message,callback);
    }
    
    /**
     * Returns true exactly when the aggregation manager's setPlatform returns true for this type
     * and name. Both arguments are forwarded unchanged.
     */
    public boolean setPlatform(int tyep, String name) {
        // The if/else gives the same result as returning the manager's boolean directly: true only
        // when the manager reports true.
        if(aggregationManager.setPlatform(tyep,name)){
            return true;
        }
        return false;
    }

    public boolean isYYBChannel(Context context) {
        return aggregationManager.isYYBChannel(context);
    }

    /**
     * Touch events reach the manager only if the host forwards them from its own
     * dispatchTouchEvent.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        aggregationManager.dispatchTouchEvent(ev);
    }

    public void openSystemAlbum(Activity ctx, boolean isShare, ITKChannelCallback callback) {
        aggregationManager.openSystemAlbum(ctx,isShare,callback);
    }

    public void openCommonWebPage(String url, ITKChannelCallback callback) {
        aggregationManager.openCommonWebPage(url, callback);
    }

    public void openTestMode(int type) {
        aggregationManager.openTestMode(type);
    }


    /**
     * The map is handed over as the same reference, so later changes the caller makes to it may be
     * seen by the manager.
     */
    public void reportGameRoomStatus(int type, Map<String, Object> msg, ITKChannelCallback callback) {
        aggregationManager.reportGameRoomStatus(type,msg,callback);
    }


    public void openBBSPage(String str, ITKChannelCallback callback) {
        aggregationManager.openBBSPage(str,callback);
    }

    public void authRealName(Activity activity, ITKChannelCallback callback) {
        aggregationManager.authRealName(activity, callback);
    }

    public void gamePause(Activity activity, ITKChannelCallback callback) {
        aggregationManager.gamePause(activity, callback);
    }

    /**
     * orientation is passed through untouched. Its allowed values are whatever
     * AggregationManager.initInActivity accepts.
     */
    public void initInActivity(Activity activity, int orientation, ITKChannelCallback callback) {
        aggregationManager.initInActivity(activity, orientation, callback);
    }

    /**
     * Registers a listener of the separate ITKGlobleCallback type, as opposed to the per-call
     * ITKChannelCallback used elsewhere.
     */
    public void setGlobleCallback(ITKGlobleCallback callback) {
        aggregationManager.setGlobleCallback(callback);
    }

    /**
     * Stores a login listener through the manager, separate from the callback passed to each
     * channelLogin call.
     */
    public void setLoginCallback(ITKChannelCallback callback) {
        aggregationManager.setLoginCallback(callback);
    }

}
