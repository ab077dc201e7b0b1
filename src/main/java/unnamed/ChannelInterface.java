/*
 * Declares the full set of operations a channel implementation must provide to the app: forwarding
 * of Application and Activity lifecycle events, account actions (login, logout, closing an
 * account, exit), payment, data reporting, real-name checks, goods and order queries, and OAID
 * retrieval. Most methods return void, so their results cannot reach the caller through the call
 * itself. Only the two commonInvokeSync overloads and isSupport return a value directly.
 * setDynamicShortcuts and getOAIDAsync take an ITKChannelCallback, and commonInvoke and doPay take
 * an int id alongside their arguments.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.def.TKChannelSupportTypeEnum;

import java.util.List;

public abstract interface ChannelInterface
{
    /**
     * Takes the Application plus a target string; attachBaseContext is the other method here that
     * receives the Application rather than an Activity.
     */
    public abstract void initInApplication(Application app, String target);
    
    public abstract void initInSplashActivity(Activity act);
    
    public abstract void onStart(Activity act);
    
    public abstract void onResume(Activity act);
    
    public abstract void onRestart(Activity act);
    
    public abstract void onStop(Activity act);
    
    public abstract void onPause(Activity act);
    
    public abstract void onCreate(Activity act);
    
    public abstract void onNewIntent(Intent intent);
    
    public abstract void gamePause(Activity act);
    
    /**
     * loginMode is passed as a plain int; its accepted values are set by the implementation.
     */
    public abstract void channelLogin(Activity act, int loginMode);
    
    public abstract void logout(Activity act);
    
    public abstract void closeAccount(Activity act, String account);
    
    public abstract void exit(Activity act);
    
    /**
     * orderInfo is an opaque string, and requestId is the caller's number for this payment
     * request.
     */
    public abstract void doPay(Activity act, String orderInfo, int requestId);
    
    public abstract void sendSourceData(String data);
    
    public abstract void collectInfoFromApp(String data);
    
    public abstract void uploadUserInfo(String data);
    
    public abstract void getOIDRequestToken();
    
    public abstract void commonMiscWork(String data);
    
    public abstract void statAppAccountInfo(String data);
    
    public abstract void authRealName(Activity act);
    
    public abstract void getRealNameInfo(Activity act);
    
    public abstract void uploadGameData(String data);
    
    public abstract void getGameOnlineTime(Activity act);
    
    public abstract void dispatchTouchEvent(MotionEvent event);
    
    /**
     * Mirrors Activity.onActivityResult but receives no Activity, so an implementation must
     * already hold any Activity it needs.
     */
    public abstract void onActivityResult(int reqCode, int respCode, Intent resultContent);
    
    public abstract void onDestroy(Activity act);
    
    public abstract void onTerminate();
    
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    
    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);
    
    public abstract void attachBaseContext(Application app);
    
    /**
     * Generic dispatch by method name with a list of arguments; it returns void and carries
     * responseId, unlike the commonInvokeSync overloads below, which return their result.
     */
    public abstract void commonInvoke(Activity activity, String methodName, List<Object> args, int responseId);
    
    public abstract Object commonInvokeSync(Activity activity, String methodName, List<Object> args);
    
    /**
     * A second synchronous form that selects the operation by an int type and passes its arguments
     * as one string.
     */
    public abstract Object commonInvokeSync(Activity activity, int type, String args);
    
    /**
     * Lets callers test whether a feature from TKChannelSupportTypeEnum is available before
     * calling the matching method.
     */
    public abstract boolean isSupport(TKChannelSupportTypeEnum feature);
    
    public abstract void setDynamicShortcuts(Activity activity, boolean save, ITKChannelCallback callback);
    
    /**
     * The getGoodsList variants take either an int type or a data string and return nothing
     * directly.
     */
    public abstract void getGoodsListForSave(int type);
    
    public abstract void getGoodsList(int type);
    
    public abstract void getGoodsListJson(int type);
    
    public abstract void getProductDetails(String data);
    
    public abstract void getGoodsListV2(String data);
    
    public abstract void queryOrderStatus(String orderId, String productId, int storeType);
    
    public abstract void queryHISIndex(String data);
    
    public abstract void queryEvtInfoByTag(String tag);
    
    public abstract void modifyEvtInfoByTag(String tag);
    
    public abstract void getOAIDAsync(Context context, ITKChannelCallback callback);
    
    public abstract void disableOAID();
}
