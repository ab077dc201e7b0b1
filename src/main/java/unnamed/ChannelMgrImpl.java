/*
 * Reads the channel parameters from assets once, builds the matching channel object and passes
 * each ChannelManager call on to it. For calls that answer later, the caller's callback is first
 * put on JJRouterManager under the message id the channel replies on, and only then is the channel
 * method run. Registering replaces any callback already on that id, so each message has at most
 * one receiver. Init results are kept in initCode/initMsg between initInApplication and
 * initInSplash, so a splash callback registered late still gets them. Cloud game features go
 * through the channel's generic commonInvokeSync/commonInvoke calls by method name.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.MotionEvent;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.def.TKAPIConst;
import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 渠道分发：从assets中的渠道参数文件读取渠道类型和参数，创建渠道，并把ChannelManager的每个调用交给渠道。
 * 每个调用方的回调先注册到其结果所走的路由消息上，再调用渠道。
 */
public class ChannelMgrImpl {
    public static final String TAG = "TK_ChannelMgrImpl";
    /**
     * assets中的渠道参数文件，k=v&k=v，键以tk_开头，如tk_channel_type=101&tk_appSecret=xxx
     */
    public static final String PARAMS_FILE = "jjchannel.params";
    public static final String PARAMS_PREFIX = "tk_";
    public static String dataPrefsName = "cn.jj.channel.tk.data";

    /**
     * Set by getInstance and cleared by clearChannel; the constructor doesn't set it, so an object
     * made directly with new is not the shared one.
     */
    public static ChannelMgrImpl instance = null;

    public Context context;
    /**
     * Null when ChannelFactory throws in the constructor, and again after clearChannel.
     */
    public ChannelInterface channel = null;
    public int channelType;
    public String channelName;
    /**
     * 渠道参数json(去掉tk_前缀)，原样交给渠道的initInApplication
     */
    public String params;
    /**
     * Read only by getOauthUrl; switchToTestEnv sets it and nothing in this class sets it back.
     */
    public boolean testEnv = false;

    public ChannelMgrImpl(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton doesn't
        // hold an Activity; if getApplicationContext returns null the given context is kept.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        params = AppConfigHelper.readAssetParams(this.context, PARAMS_FILE, PARAMS_PREFIX);
        // A params file without channel_type gives type 100, and one without channel_name gives an
        // empty name.
        channelType = JSONUtils.getInt(params, "channel_type", 100);
        channelName = JSONUtils.getString(params, "channel_name", "");
        LogUtils.logI(TAG, "channel type:" + channelType + ", name:" + channelName);
        try {
            // A failure is only logged: channel stays null while the type and name read above are
            // still reported by getChannelMap.
            channel = ChannelFactory.createChannel(channelType);
        } catch (Exception e) {
            LogUtils.logE(TAG, "create channel " + channelType + " failed:" + e);
        }
    }

    /**
     * synchronized so two threads can't build two managers; only the first caller's context is
     * used and later arguments are ignored.
     */
    public static synchronized ChannelMgrImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelMgrImpl(context);
        }
        return instance;
    }

    /**
     * 注册回调，同一消息只保留一个回调；once为false时为常驻回调
     */
    private void register(int msgId, ITKChannelCallback callback, boolean once) {
        // A null callback leaves whatever is already registered on msgId in place, so a call made
        // without a callback doesn't cancel an earlier receiver.
        if (callback != null) {
            // Removing first keeps one callback per message; a new one-shot registration also
            // replaces a persistent one, which channelLogin and initInSplash rely on.
            JJRouterManager.removeCallback(msgId);
            JJRouterManager.addCallback(msgId, callback, once);
        }
    }

    public String getOauthUrl() {
        return testEnv ? TKAPIConst.GENERAL_REQUEST_SSO_URL_TEST : TKAPIConst.GENERAL_REQUEST_SSO_URL;
    }

    public HashMap<String, Object> getChannelMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("channelName", channelName);
        map.put("channelType", channelType);
        return map;
    }

    public String getGameExtraData() {
        return JSONUtils.getString(params, "game_extra_data", "");
    }

    public String buildSdkParams(Context ctx, String appId) {
        // With appId "100", channelName "demo" and type 101 this gives "TKAggregationSDK_V3_10_10,
        // appId:100, channel:demo(101)".
        return "TKAggregationSDK_V3_10_10, appId:" + appId + ", channel:" + channelName + "(" + channelType + ")";
    }

    public String getDeviceId() {
        return DeviceInfo.getOaid(context);
    }

    public String getUid() {
        return JJCoreManager.getInstance(context).getSessionId();
    }

    public void switchToTestEnv() {
        testEnv = true;
    }

    public void disableQueryAccountCalmState() {
        LogUtils.logI(TAG, "disableQueryAccountCalmState: this dispatcher queries no account calm state");
    }

    public void clearChannel() {
        // Clearing the static instance makes the next getInstance build a new manager, which reads
        // the params file and creates the channel again.
        channel = null;
        instance = null;
    }

    // ---------------- 初始化 ----------------

    public void init(Application app) {
        channel.attachBaseContext(app);
    }

    /**
     * 渠道自己的初始化结果：initInSplash注册之前来的121；没有自己闪屏初始化的渠道为其120
     */
    private Integer initCode = null;
    private String initMsg;

    /**
     * Also serves as the persistent 121 receiver, so an init result that arrives before
     * initInSplash is stored for replay.
     */
    private void keepInit(int code, String msg) {
        initCode = code;
        initMsg = msg;
    }

    public void initInApplication(Application app, ITKChannelCallback callback) {
        // One-shot receiver for the application-stage result. For a channel without its own splash
        // init this is its only init result, so it is stored; for example, code 0 here later
        // reaches the splash callback as message 121 with code 0.
        register(120, (code, msg) -> {
            if (!hasSplashInit()) {
                keepInit(code, msg);
            }
            if (callback != null) {
                callback.onMsgResp(code, msg);
            }
        }, true);
        // Stays in place until initInSplash replaces it with the caller's callback, catching a 121
        // sent before the splash screen exists.
        register(121, this::keepInit, false);
        // Called after both registrations so a result sent during this call is caught.
        channel.initInApplication(app, params);
    }

    /**
     * 渠道是否有自己的闪屏初始化(而非ChannelAbstract的空实现)
     */
    private boolean hasSplashInit() {
        try {
            // getMethod also finds inherited public methods, so the declaring class shows whether
            // the channel or one of its parents overrides ChannelAbstract's version.
            return channel.getClass().getMethod("initInSplashActivity", Activity.class).getDeclaringClass() != ChannelAbstract.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public void initInSplash(Activity activity, ITKChannelCallback callback) {
        // Replaces the persistent keepInit receiver, so from here on a 121 goes to this callback
        // once instead of being stored.
        register(121, callback, true);
        channel.initInSplashActivity(activity);
        // Replays a result stored earlier through the router to the callback just registered;
        // initCode is not cleared, so a later initInSplash replays it again.
        if (initCode != null) {
            JJRouterManager.handleMessage(121, initCode, initMsg);
        }
    }

    // ---------------- 登录、支付、商品 ----------------

    /**
     * activity为null时只设置常驻的登录回调(渠道自行发起的登录也由它接收)
     */
    public void channelLogin(Activity activity, int loginType, ITKChannelCallback callback) {
        // Returns before calling the channel, so no login is started here.
        if (activity == null) {
            register(122, callback, false);
            return;
        }
        // One-shot, and it replaces any persistent login receiver set earlier, which then no
        // longer gets login results.
        register(122, callback, true);
        channel.channelLogin(activity, loginType);
    }

    public void doPay(Activity activity, String param, ITKChannelCallback callback, int payType) {
        register(125, callback, true);
        channel.doPay(activity, param, payType);
    }

    public void getGoodsList(ITKChannelCallback callback) {
        register(124, callback, true);
        // market_id comes from the params file, 0 when absent; getGoodsListForSave reads it the
        // same way.
        channel.getGoodsList(JSONUtils.getInt(params, "market_id", 0));
    }

    public void getGoodsListJson(String param, ITKChannelCallback callback) {
        channel.getGoodsListV2(param);
    }

    public void getGoodsListForSave() {
        channel.getGoodsListForSave(JSONUtils.getInt(params, "market_id", 0));
    }

    public void getProductDetails(String param, ITKChannelCallback callback) {
        register(131, callback, true);
        channel.getProductDetails(param);
    }

    public void getOIDRequestToken(ITKChannelCallback callback) {
        register(20, callback, true);
        channel.getOIDRequestToken();
    }

    public void logout(Activity activity, ITKChannelCallback callback) {
        register(128, callback, true);
        channel.logout(activity);
    }

    public void exit(Activity activity, ITKChannelCallback callback) {
        register(129, callback, true);
        channel.exit(activity);
    }

    public void gamePause(Activity activity, ITKChannelCallback callback) {
        register(127, callback, true);
        channel.gamePause(activity);
    }

    // ---------------- 实名、在线时长 ----------------

    public void getRealNameInfo(Activity activity, ITKChannelCallback callback) {
        register(130, callback, true);
        channel.getRealNameInfo(activity);
    }

    public void authRealName(Activity activity, ITKChannelCallback callback) {
        register(132, callback, true);
        channel.authRealName(activity);
    }

    public void getGameOnlineTime(Activity activity, ITKChannelCallback callback) {
        register(133, callback, true);
        channel.getGameOnlineTime(activity);
    }

    public void queryUserAuthInfo(String param, ITKChannelCallback callback) {
        LogUtils.logI(TAG, "queryUserAuthInfo is not supported");
        // Answers at once with code 1, without reaching the channel or the router.
        callback.onMsgResp(1, "not supported");
    }

    // ---------------- 数据上报与核心请求 ----------------

    public void uploadUserInfo(String param, ITKChannelCallback callback) {
        register(126, callback, true);
        channel.uploadUserInfo(param);
    }

    public void uploadGameData(String param) {
        channel.uploadGameData(param);
    }

    public void commonMiscWork(String param, ITKChannelCallback callback) {
        register(35, callback, true);
        channel.commonMiscWork(param);
    }

    public void sendSourceDataWithCallback(String param, ITKChannelCallback callback) {
        register(153, callback, true);
        channel.sendSourceData(param);
    }

    public void queryHISIndex(String param, ITKChannelCallback callback) {
        register(154, callback, true);
        channel.queryHISIndex(param);
    }

    public void queryOrderStatus(String orderId, String extData, int orderItem, ITKChannelCallback callback) {
        register(54, callback, true);
        channel.queryOrderStatus(orderId, extData, orderItem);
    }

    public void statAppAccountInfo(String param, ITKChannelCallback callback) {
        register(155, callback, true);
        channel.statAppAccountInfo(param);
    }

    public void queryEvtInfoByTag(String param, ITKChannelCallback callback) {
        register(156, callback, true);
        channel.queryEvtInfoByTag(param);
    }

    public void modifyEvtInfoByTag(String param, ITKChannelCallback callback) {
        register(157, callback, true);
        channel.modifyEvtInfoByTag(param);
    }

    public void collectInfoFromApp(String param, ITKChannelCallback callback) {
        register(158, callback, true);
        channel.collectInfoFromApp(param);
    }

    public void getOAIDAsync(Context ctx, ITKChannelCallback callback) {
        // The callback goes straight to the channel, not through the router, so register's
        // one-per-message rule doesn't apply to it; setDynamicShortcuts does the same.
        channel.getOAIDAsync(ctx, callback);
    }

    public void setDynamicShortcuts(Activity activity, boolean enable, ITKChannelCallback callback) {
        channel.setDynamicShortcuts(activity, enable, callback);
    }

    public void emptyAction(Activity activity, String param, ITKChannelCallback callback) {
        // Replies success with code 0 and an empty message at once, without calling the channel.
        callback.onMsgResp(0, "");
    }

    public void triggerChannelAction() {
        LogUtils.logI(TAG, "triggerChannelAction");
    }

    // ---------------- 云游戏(通用调用) ----------------

    public Object commonInvokeSync(Activity activity, int type, String param) {
        // Generic synchronous call by numeric type; the helpers below use the overload that takes
        // a method name and an argument list instead.
        return channel.commonInvokeSync(activity, type, param);
    }

    public boolean isChannelReady() {
        // Only a Boolean.TRUE result counts; null or any other value gives false.
        return Boolean.TRUE.equals(channel.commonInvokeSync(null, "isRunningCloud", new ArrayList<Object>()));
    }

    public String getCloudGameLaunchScene() {
        Object ret = channel.commonInvokeSync(null, "getCloudGameLaunchScene", new ArrayList<Object>());
        // A null result becomes "", any other value is turned into text with toString;
        // getDeviceInfo does the same.
        return ret == null ? "" : ret.toString();
    }

    public String getDeviceInfo() {
        Object ret = channel.commonInvokeSync(null, "getDeviceInfo", new ArrayList<Object>());
        return ret == null ? "" : ret.toString();
    }

    public boolean handleOpenURL(Uri uri) {
        // The uri is passed as the only element of the argument list.
        return Boolean.TRUE.equals(channel.commonInvokeSync(null, "handleOpenURL", new ArrayList<Object>(Arrays.asList(uri))));
    }

    public void startTeamPlay(ITKChannelCallback callback) {
        register(1010, callback, true);
        // The id passed to commonInvoke is the one registered above; the two must stay equal for
        // the reply to reach the callback, as in the two calls below.
        channel.commonInvoke(null, "startTeamPlay", new ArrayList<Object>(), 1010);
    }

    public void reportGameRoomStatus(int type, Map<String, Object> param, ITKChannelCallback callback) {
        register(1011, callback, true);
        // type and param reach the channel as a two-element argument list in that order.
        channel.commonInvoke(null, "reportGameRoomStatus", new ArrayList<Object>(Arrays.asList(type, param)), 1011);
    }

    public void getBindGameRoomExtra(ITKChannelCallback callback) {
        register(1012, callback, true);
        channel.commonInvoke(null, "getBindGameRoomExtra", new ArrayList<Object>(), 1012);
    }

    // ---------------- 生命周期 ----------------

    public void onCreate(Activity activity) {
        // This and the lifecycle and input methods below pass their arguments to the channel
        // unchanged.
        channel.onCreate(activity);
    }

    public void onStart(Activity activity) {
        channel.onStart(activity);
    }

    public void onResume(Activity activity) {
        channel.onResume(activity);
    }

    public void onPause(Activity activity) {
        channel.onPause(activity);
    }

    public void onStop(Activity activity) {
        channel.onStop(activity);
    }

    public void onRestart(Activity activity) {
        channel.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }

    public void onTerminate() {
        channel.onTerminate();
    }

    public void onNewIntent(Intent intent) {
        channel.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        channel.onConfigurationChanged(activity, newConfig);
    }

    public void dispatchTouchEvent(MotionEvent event) {
        channel.dispatchTouchEvent(event);
    }

    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Which features are supported is decided by the channel.
        return channel.isSupport(type);
    }
}
