/*
 * Provides the default behaviour shared by channel adapters. Most lifecycle and platform hooks are
 * empty. The core-backed requests hand a call to the JJCoreManager obtained in initInApplication
 * and report results through JJRouterManager.handleMessage under a numeric message type. The usual
 * path calls a jjCoreMgr method; on a zero return it registers a router callback for a response id
 * that relays the reply, and on a nonzero return it reports ErrorCodes.convert(ret) at once.
 * Goods-list queries flatten the pay configuration into JSON goods entries cached in goodsList,
 * which getProductDetails searches. initInApplication must run first because it sets mContext,
 * jjCoreMgr and mainHandler.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.DeviceUtils;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for channel adapters: subclasses override the hooks their channel supports, and
 * inherited ones either do nothing or go through the core manager and router.
 */
abstract public class ChannelAbstract implements ChannelInterface {
    private final  String TAG = "TK_ChannelAbstract";
    /**
     * Used as the message what in getRequestTokenFormWeb replies, so the receiving Handler can
     * tell token responses apart from other messages.
     */
    public final int REQUEST_SSOTOKEN_FROM_WEB = 1000;
    /**
     * Holds the PayConf string from the latest goods-list response; each goods-list callback
     * overwrites it, even when parsing later fails.
     */
    private String appPayConfig;
    /**
     * Null until initInApplication stores the Application; uploadMsgToServer checks for null and
     * skips the upload before then.
     */
    private Context mContext;
    /**
     * Set to true by handleLoginFlag on code 0 and to false on any other code, negative or
     * positive.
     */
    public AtomicBoolean loginFlag = new AtomicBoolean(false);
    /**
     * handleLoginFlag resets this to false whenever a login result arrives; nothing in this class
     * sets it to true.
     */
    public AtomicBoolean loginProcessiong = new AtomicBoolean(false);
    /**
     * Mirrors the last init result passed to handleInitFlag: true only for code 0.
     */
    public AtomicBoolean initFlag = new AtomicBoolean(false);
    public AtomicBoolean loginSwitching = new AtomicBoolean(false);
    /**
     * Static, so a subclass that changes it changes the "channel" value and log tag of every
     * uploadMsgToServer call in the process.
     */
    public static String upLoadMsgTag = "TK_ChannelAbstract";
    public AtomicBoolean uploadExceptionFlag = new AtomicBoolean(false);
    public AtomicBoolean uploadExceptionCheck = new AtomicBoolean(false);
    /**
     * handleInitFlag clears this on every init result, whether it succeeded or failed.
     */
    public AtomicBoolean initProcessing = new AtomicBoolean(false);
    /**
     * Cached JSON array string of goods; null until a goods-list callback fills it or
     * getProductDetails loads the saved copy. Once it is non-empty, getGoodsList and
     * getGoodsListJson answer from it without a core query, whatever marketId they are given.
     */
    private String goodsList = null;

    /**
     * Assigned in initInApplication; methods that dereference it throw NullPointerException if
     * called earlier.
     */
    public JJCoreManager jjCoreMgr = null;

    public boolean isRalleViaChannel = false;
    public  ChannelAbstract(){
    }

    /**
     * The what code that sendMessageToUIThread puts on its messages; mainHandler ignores messages
     * with any other what.
     */
    public static final int MAIN_THREAD_LOOPER = 1999;

    /**
     * Created in initInApplication on the main looper; while it is null, sendMessageToUIThread
     * only logs.
     */
    public Handler mainHandler;

    /**
     * The lifecycle hooks from here through onPause are no-ops in this base class; a subclass
     * overrides the ones its channel needs.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * 启动Activity的结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 配置变化
     * @param activity
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    /**
     * request permissions
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
    }

    /**
     * Like the lifecycle hooks, these platform entry points do nothing here until a subclass
     * overrides them.
     */
    @Override
    public void initInSplashActivity(Activity activity) {
    }

    @Override
    public void attachBaseContext(Application application) {
    }

    @Override
    public void authRealName(Activity activity) {
    }

    @Override
    public void closeAccount(Activity activity, String params) {
    }

    @Override
    public void commonInvoke(Activity activity, String key, List<Object> params, int callBackType) {
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void setDynamicShortcuts(final Activity currentActivity, boolean isEnable, ITKChannelCallback callback){
    }

    /**
     * 上传用户信息接口
     *
     * @param userInfo 用户信息Json
     */
    @Override
    public void uploadUserInfo(String userInfo) {
    }

    /**
     * 上传游戏数据接口
     *
     * @param gameInfo 游戏数据Json
     */
    @Override
    public void uploadGameData(String gameInfo) {
        // gameInfo is ignored: the base version reports message type 136 with code 0 and an empty
        // string.
        JJRouterManager.handleMessage(136,
                0, "");
    }

    @Override
    public void gamePause(Activity activity) {

    }

    @Override
    public void getRealNameInfo(final Activity activity) {
    }

    @Override
    public void getGameOnlineTime(final Activity activity) {
    }

    /**
     * @param callType 调用类型
     * @param code     返回码
     * @param info     信息
     */
    public void handleCommonCallBack(int callType, int code, String info) {
        // Logging goes through logMsg, so a subclass that overrides logMsg also changes this
        // output; the values go to the router unchanged.
        logMsg(String.format(Locale.US, "handleUploadUserInfo type:%d code:%d msg:%s",
                callType, code, info));
        JJRouterManager.handleMessage(callType, code, info);
    }

    public void handleInitFlag(int callType, int code, String info) {
        logMsg(String.format(Locale.US, "handleInitFlag type:%d code:%d msg:%s",
                callType, code, info));
        // Any nonzero code, negative or positive, counts as failure. Both flags are updated before
        // the router call.
        if (code != 0) {
            initFlag.set(false);
        } else {
            initFlag.set(true);
        }
        initProcessing.set(false);
        JJRouterManager.handleMessage(callType, code, info);
    }

    public void handleLoginFlag(int type, int code, String msg) {
        // Only failures send the caller's text to analytics. A success uploads just "code:0".
        // Example: code -3 with msg "timeout" clears loginFlag and uploads "timeout" with
        // error_code -3.
        String uploadMsg;
        if (code != 0) {
            loginFlag.set(false);
            uploadMsg = msg;
        } else {
            loginFlag.set(true);
            uploadMsg = "code:" + code;
        }
        // Cleared in both branches, so a finished login never leaves the processing flag set.
        loginProcessiong.set(false);
        JJRouterManager.handleMessage(type, code, msg);
        LogUtils.logI("TK_ChannelAbstract", String.format(Locale.US, "tk_channel_login code:%d,msg:%s", code, msg));
        // Every login result, success or failure, is uploaded as event "tk_channel_login" with
        // method "channelLogin".
        uploadMsgToServer("channelLogin", "tk_channel_login", uploadMsg, code);
    }


    /**
     * @param callType 调用类型
     * @param code     返回码
     * @param info     信息
     */
    public void handleCommonCallBackForLogcat(int callType, int code, String info) {
        // Same forwarding as handleCommonCallBack, but it logs through LogUtils directly rather
        // than the overridable logMsg.
        LogUtils.logI("TK_ChannelAbstract", String.format(Locale.US,
                "handleUploadUserInfo type:%d code:%d msg:%s",
                callType, code, info));
        JJRouterManager.handleMessage(callType, code, info);
    }


    /**
     * 游戏内部的统一回调处理
     *
     * @param callBackType 回调类型
     * @param code         错误码
     * @param msg          返回的json串
     */
    public void handleCommonInvoke(int callBackType, int code, String msg) {
        LogUtils.logI("TK_ChannelAbstract",
                String.format(Locale.US, "callBackType %d, code:%d , msg %s", callBackType, code,
                        msg));
        // The message type, code and msg go to the router unchanged.
        JJRouterManager.handleMessage(callBackType, code, msg);
    }

    @Override
    public Object commonInvokeSync(Activity activity, int callBackType, String params) {
        // The base class has no synchronous operations, so callers get null unless a subclass
        // overrides this.
        return null;
    }

    @Override
    public Object commonInvokeSync(Activity activity, String key, List<Object> params) {
        return null;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {

    }

    /**
     * 输出log日志及上传到服务器方法, 子类可以重写该方法定义自己的log方式
     *
     * @param msg 需要打印的日志
     */
    public void logAndSendMsgToServer(String msg){
        LogUtils.logI("TK_ChannelAbstract","logAndSendMsgToServer msg:" +
                msg);
        // Looks up the manager through getInstance with mContext instead of using jjCoreMgr, and
        // uploads only when a manager is returned.
        JJCoreManager mgr = JJCoreManager.getInstance(mContext);
        if(mgr!=null){
            mgr.uploadExcpInfo(msg);
        }

    }

    public String genErrorNotify(String msg){
        return JSONUtils.createJSONString("RC", msg);
    }

    /**
     * 输出log方式
     *
     * @param msg 需要打印的日志
     */
    public void logMsg(String msg){
        // Every logMsg call uses this fixed tag; subclasses override logMsg to route logs
        // elsewhere.
        LogUtils.logI("TK_ChannelAbstract", msg);
    }

    @Override
    public void getGoodsList(int marketId) {
        LogUtils.logE(TAG, "getGoodsList marketID:" + String.valueOf(marketId));
        // The core is queried only while the cache is empty. The core call takes marketId and 6; a
        // zero return registers a callback for response 10151. All outcomes are reported as
        // message type 124: a nonzero retCode passes through with empty info, an empty PayConf or
        // any parse exception gives code 1, and success gives code 0 with the goods array.
        if(StringUtils.isEmptyString(goodsList)) {
            int ret = jjCoreMgr.queryPayConfInfo(marketId,
                    6);
            if (ret == 0) {
                JJRouterManager.addCallback(
                        10151,
                        new IGeneralCallback() {
                            @Override
                            public void onMsgResp(int retCode, String s) {
                                LogUtils.logI(TAG, "retCode=" + retCode
                                                , "result =" + s);
                                if (retCode != 0) {
                                    JJRouterManager.handleMessage(124,
                                            retCode, "");
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // optString with a default of "" means that a missing PayConf
                                    // key takes the same empty-config branch as an empty value.
                                    appPayConfig = jsonObject.optString("PayConf", "");
                                    if(StringUtils.isEmptyString(appPayConfig)){
                                        LogUtils.logE(LogUtils.autoTag(TAG), "queryPayConfResult---config is empty，result:" + s);
                                        JJRouterManager.handleMessage(124,
                                                1, "");
                                        return;
                                    }
                                    List<String> res = getInnerGoodsList(appPayConfig);
                                    // Building a JSONArray from List<String> stores each entry as
                                    // a string element, so goodsList looks like
                                    // ["{\"GoodsID\":101,...}"]; getProductDetails reparses each
                                    // element for this reason.
                                    JSONArray array = new JSONArray(res);
                                    // The cache is filled before the reply is sent, so any later
                                    // request is answered from it.
                                    goodsList = array.toString();
                                    JJRouterManager.handleMessage(124,
                                            0, goodsList);
                                } catch (Exception e) {
                                    JJRouterManager.handleMessage(124,
                                            1, "");
                                }
                            }
                        }, true);
            } else {
                // A nonzero return from the core request is converted by ErrorCodes and reported
                // immediately; no callback is registered.
                JJRouterManager.handleMessage(124,
                        ErrorCodes.convert(ret), "");
            }
        }else{
            // Cache hit: replies with code 0 and the stored list even if marketId differs from the
            // one that filled it.
            JJRouterManager.handleMessage(124,
                    0, goodsList);
        }
    }

    @Override
    public void getGoodsListJson(int marketId) {
        LogUtils.logE(TAG, "getGoodsListJson marketID:" + String.valueOf(marketId));
        // Same flow as getGoodsList, except the core query is queryPayConfInfoNew(marketId, 1,
        // 100202), logged as pay version 1 and channel SDK code 100202. Both methods share the
        // goodsList cache, so whichever fills it first answers later calls to either.
        if(StringUtils.isEmptyString(goodsList)) {
            LogUtils.logI(TAG, "getGoodsListJson marketID:" + marketId
                            + " payVersion:1 聚合渠道SDK代号:100202");
            int ret = jjCoreMgr.queryPayConfInfoNew(marketId,
                    1, 100202);
            if (ret == 0) {
                JJRouterManager.addCallback(
                        10151,
                        new IGeneralCallback() {
                            @Override
                            public void onMsgResp(int retCode, String s) {
                                LogUtils.logI(TAG, "retCode=" + retCode
                                        , "result =" + s);
                                if (retCode != 0) {
                                    JJRouterManager.handleMessage(124,
                                            retCode, "");
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    appPayConfig = jsonObject.optString("PayConf", "");
                                    if(StringUtils.isEmptyString(appPayConfig)){
                                        LogUtils.logE(LogUtils.autoTag(TAG), "queryPayConfResult---config is empty，result:" + s);
                                        JJRouterManager.handleMessage(124,
                                                1, "");
                                        return;
                                    }
                                    List<String> res = getInnerGoodsList(appPayConfig);
                                    JSONArray array = new JSONArray(res);
                                    goodsList = array.toString();
                                    JJRouterManager.handleMessage(124,
                                            0, goodsList);
                                } catch (Exception e) {
                                    JJRouterManager.handleMessage(124,
                                            1, "");
                                }
                            }
                        }, true);
            } else {
                JJRouterManager.handleMessage(124,
                        ErrorCodes.convert(ret), "");
            }
        }else{
            JJRouterManager.handleMessage(124,
                    0, goodsList);
        }
    }

    @Override
    public void getGoodsListForSave(final int marketId) {
        LogUtils.logE(TAG, "getGoodsListForSave marketID:" + String.valueOf(marketId));
        // Nothing is reported through the router here. Instead, the parsed list is persisted with
        // AppConfigHelper.saveGoodsList so getProductDetails can reload it later. When the cache is
        // already filled, this method does nothing.
        if (StringUtils.isEmptyString(goodsList)) {
            int ret = jjCoreMgr.queryPayConfInfo(marketId,
                    6);
            if (ret == 0) {
                JJRouterManager.addCallback(
                        10151,
                        new IGeneralCallback() {
                            @Override
                            public void onMsgResp(int retCode, String s) {
                                LogUtils.logI(TAG, "getGoodsListForSave " + "retCode=" + retCode
                                        ,
                                        "result =" + s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    appPayConfig = jsonObject.optString("PayConf", "");
                                    if(StringUtils.isEmptyString(appPayConfig)){
                                        LogUtils.logE(LogUtils.autoTag(TAG), "queryPayConfResult---config is empty，result:" + s);
                                        // Returning here leaves goodsList empty, so a later
                                        // goods-list call queries the core again.
                                        return;
                                    }
                                    List<String> res = getInnerGoodsList(appPayConfig);
                                    JSONArray array = new JSONArray(res);
                                    goodsList = array.toString();
                                    AppConfigHelper.saveGoodsList(mContext, goodsList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, true);
            } else {
                LogUtils.logE(TAG, "getGoodsListForSave jjCoreMgr queryPayConf failed.ret:"
                        + ErrorCodes.convert(ret));
            }
        }
    }

    /**
     * Parses a JSON array string into one PayMethod per element. Empty input gives an empty list.
     * A malformed element stops the loop, and the methods parsed before it are still returned.
     */
    private static List<PayQuotationUtils.PayMethod> parsePayConf(String s) {
        List<PayQuotationUtils.PayMethod> payMethods = new ArrayList<PayQuotationUtils.PayMethod>();
        if (StringUtils.isEmptyString(s)) {
            return payMethods;
        }
        try {
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PayQuotationUtils.PayMethod method =
                        new PayQuotationUtils.PayMethod(item);
                payMethods.add(method);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payMethods;
    }

    /**
     * 获取核心的商品列表信息
     *
     * @param s 核心返回的json串
     * @return 该渠道定义的商品列表信息
     */
    public static List<String> getInnerGoodsList(String s){
        // Uses only the first quotation of each pay method and flattens each of its goods into a
        // JSON object with a fixed key set. Numeric fields arrive as strings and are converted
        // with Integer.valueOf.
        List<String> res = new ArrayList<String>();
        if(StringUtils.isEmptyString(s)){
            return res;
        }
        List<PayQuotationUtils.PayMethod> payMethods = parsePayConf(
                s);
        PayQuotationUtils.Quotation quotation;
        for(PayQuotationUtils.PayMethod method : payMethods){
            quotation = method.getFirstQuotation();
            if(quotation!=null){
                List<PayQuotationUtils.Goods> goodsList =
                        quotation.getGoods();
                for (PayQuotationUtils.Goods goods : goodsList) {
                    JSONObject itemJson = goods.json;
                    JSONObject targetJO = new JSONObject();
                    try {
                        // A missing or non-numeric field yields "" or text that Integer.valueOf
                        // rejects with NumberFormatException. That is not a JSONException, so it
                        // leaves this method, and the goods-list callbacks' catch (Exception)
                        // handles it. Example: GoodsID "101" becomes 101, while a missing GoodsID
                        // throws.
                        targetJO.put("GoodsID", Integer.valueOf(JSONUtils.getString(itemJson, "GoodsID", "")));
                        targetJO.put("GoodsName", JSONUtils.getString(itemJson, "GoodsName", ""));
                        targetJO.put("GoodsAmount", Integer.valueOf(JSONUtils.getString(itemJson, "GoodsAmount", "")));
                        targetJO.put("MoneyAmount", Integer.valueOf(JSONUtils.getString(itemJson, "MoneyAmount", "")));
                        // QuotationType and PayMethodID come from the pay method and its first
                        // quotation, not from the goods item, so all goods from one method share
                        // them.
                        targetJO.put("QuotationType", method.getFirstQuotation().getQuotationType());
                        targetJO.put("ECASchemeID", Integer.valueOf(JSONUtils.getString(itemJson, "ECASchemeID", "")));
                        targetJO.put("MoneyType", Integer.valueOf(JSONUtils.getString(itemJson, "MoneyType", "")));
                        targetJO.put("PayMethodID", method.getPayMethodId());
                        targetJO.put("AppSchemeID", Integer.valueOf(JSONUtils.getString(itemJson, "AppSchemeID", "")));
                        // ProductID and GoodsName stay strings; every other goods field is stored
                        // as an integer.
                        targetJO.put("ProductID", JSONUtils.getString(itemJson, "ProductID", ""));
                        targetJO.put("MoneyRate", Integer.valueOf(JSONUtils.getString(itemJson, "MoneyRate", "")));
                        targetJO.put("PayChannelID", Integer.valueOf(JSONUtils.getString(itemJson, "PayChannelID", "")));
                        targetJO.put("ShownMoney", Integer.valueOf(JSONUtils.getString(itemJson, "ShownMoney", "")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If put throws a JSONException partway through, the partly filled object is
                    // still added to the result.
                    res.add(targetJO.toString());
                }
            }
        }
        return res;
    }

    /**
     * @see ChannelInterface#getProductDetails(String)
     */
    @Override
    public void getProductDetails(String goodsID) {
        // When the in-memory cache is empty, the list saved by getGoodsListForSave is loaded
        // before searching.
        if(StringUtils.isEmptyString(goodsList)) {
            goodsList = AppConfigHelper.getGoodsList(mContext);
        }
        // This check runs after the cache load, so an empty goodsID still fills goodsList from
        // storage first.
        if (StringUtils.isEmptyString(goodsID)) {
            LogUtils.logE(TAG, "getProductDetails failed,input goodsId is empty！");
            JJRouterManager.handleMessage(131, 1,
                    "getProductDetails failed,input goodsId is empty！");
            return;
        }
        String value = "";
        try {
            // If goodsList is still null or empty, the JSONArray constructor throws, and the catch
            // below reports code 1 with the exception message.
            JSONArray array1 = new JSONArray(goodsList);
            for (int i = 0; i < array1.length(); i++) {
                JSONObject itemJson = new JSONObject(array1.getString(i));
                // Compares through toString, so a numeric GoodsID 101 matches the input "101", but
                // "0101" does not. The first match wins.
                if (itemJson.get("GoodsID").toString().equals(goodsID)) {
                    value = array1.getString(i);
                    break;
                }
            }
            if (StringUtils.isEmptyString(value)) {
                LogUtils.logE(TAG, "no find goods info for goodId " + goodsID);
                JJRouterManager.handleMessage(131, 1,
                        "no find goods info for goodId " + goodsID);
            } else {
                // The reply is the raw element string, the same flat goods JSON that
                // getInnerGoodsList produced.
                JJRouterManager.handleMessage(131, 0,
                        value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(131, 1,
                    "exception:" + e.getMessage());
        }
    }

    @Override
    public void disableOAID(){
        // Delegates straight to the core manager; this requires initInApplication to have run.
        jjCoreMgr.disableOaid();
    }

    /**
     * 获取oaid
     * @param context 上下文
     * @param channelCallback sdk内sdk层面回调
     */
    @Override
    public void getOAIDAsync(Context context, ITKChannelCallback channelCallback) {
        LogUtils.logI(TAG, "current channel not support get oaid");
        // The base class reports -1 synchronously through the callback, so channelCallback must
        // not be null.
        channelCallback.onMsgResp(-1, "current channel not support get oaid");
    }

    /**
     * Turns params JSON into a key=value query string and performs the request on a new thread.
     * GET appends "?" and the query to url, with 5000 passed as the doGet timeout argument. POST
     * sends the query string as the body. Any other type leaves ret false. The result reaches
     * handler as what 0 with the body string in obj, or what 1 with no obj.
     */
    public void getRequestFromWeb(String url, String params, String type, final Handler handler) {
        String requestParams = getRequestparamFromWeb(params);
        LogUtils.logI(TAG, "url:"+url);
        LogUtils.logI(TAG, "params:"+requestParams);
        final String method = type;
        final String requestUrl = url;
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                boolean ret = false;
                Ref<byte[]> dataR = new Ref<byte[]>();
                if("GET".equals(method)) {
                    // The "?" is appended even when requestParams is empty, giving a url that ends
                    // in "?".
                    String getparams = requestUrl + "?" + requestParams;
                    ret = HttpURLConnUtils.doGet(getparams, 5000, dataR);
                    LogUtils.logI(TAG, "genRequestTokenParam  doGet ret:" + ret);
                }
                else if("POST".equals(method)) {
                    ret = HttpURLConnUtils.doPost(requestUrl, requestParams, dataR);
                    LogUtils.logI(TAG, "genRequestTokenParam  doPost ret:" + ret);
                }

                // The message comes from the caller's handler, so the result is handled on that
                // handler's looper thread rather than on this worker thread.
                Message msg = handler.obtainMessage();
                if (ret) {
                    byte[] data = dataR.get();
                    // new String(byte[]) uses the platform default charset, which is UTF-8 on
                    // Android.
                    String result = new String(data);
                    LogUtils.logE(TAG, "getRequestFormWeb result:" + result);
                    msg.what = 0;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Joins the parsed pairs as key=value&key=value without URL-encoding, in the map's iteration
     * order. Example: {"a":"1","b":"2"} can give "a=1&b=2". A null or empty map gives "".
     */
    private String getRequestparamFromWeb(String params) {
        String value = "";
        StringBuilder sb = new StringBuilder();
        Map<String, String> inputParams = JSONUtils.parseKeyAndValueToMap(params);
        if (inputParams != null && !inputParams.isEmpty()) {
            try{
                Set<String> keySet = inputParams.keySet();
                Iterator<String> iter = keySet.iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    value = inputParams.get(key);
                    sb.append(key);
                    sb.append("=");
                    sb.append(value);
                    sb.append("&");
                }
                // Removes the trailing "&". The buffer cannot be empty here, because the map was
                // checked to be non-empty.
                sb.deleteCharAt(sb.length() - 1);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Adds PartnerSdkType to the pay JSON. Example: {"a":1} with 3 gives
     * {"a":1,"PartnerSdkType":3}. Invalid JSON returns "" rather than the original string.
     */
    public String appendPartnerPayType(String payParams, int payType) {
        String params = "";
        try {
            JSONObject paramJO = new JSONObject(payParams);
            paramJO.put("PartnerSdkType", payType);
            params = paramJO.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    /**
     * Sets PartnerUserID, replacing any existing value under that key. Invalid JSON returns "".
     */
    public String appendPartnerUserIDParam(String payParams,String partnerUserID) {
        String params = "";
        JSONObject paramJO;
        try {
            paramJO = new JSONObject(payParams);
            paramJO.put("PartnerUserID", partnerUserID);
            params = paramJO.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    /**
     * 合作方透传扩展信息，组装成字符串
     * @param payParams 原始充值请求参数
     * @param outerParam 透传数据
     * @return 新的充值请求参数json
     */
    public String appendPartnerUserInfoParam(String payParams,String outerParam) {
        String params = "";
        JSONObject paramJO;
        try {
            paramJO = new JSONObject(payParams);
            paramJO.put("OuterParam", outerParam);
            params = paramJO.toString();
        } catch (JSONException e) {
            // Invalid JSON is logged here, and the method returns "" instead of the original
            // parameters.
            LogUtils.logI(TAG, e.getMessage());
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns the value after "targer=" in the first entry that starts with "targer=". Example:
     * targer "sign" with params {"id=9","sign=ab"} gives "ab". Null params or an empty targer give
     * "".
     */
    public String extractPayParam(String targer,String[] params){
        String result = "";
        if(StringUtils.isEmptyString(targer)||params==null){
            return result;
        }
        for(String param : params){
            // The "=" is part of the prefix, so target "sign" does not match "signType=x". Only
            // the first matching entry is returned; no match returns "".
            if(param.startsWith(targer + "=")){
                return param.substring((targer+"=").length());
            }
        }
        return result;
    }

    /**
     * Builds the form body with genRequestTokenParam and posts it on a new thread to the URL from
     * ChannelMgrImpl.getOauthUrl. The reply arrives with what REQUEST_SSOTOKEN_FROM_WEB: arg1 1
     * carries the body in obj, and arg1 2 signals failure.
     */
    public void getRequestTokenFormWeb(int payNid,String openID,String uin,String ptUin,final Handler handler) {
        String param = genRequestTokenParam(payNid,openID,
                uin, ptUin);
        LogUtils.logE(TAG, "genRequestTokenParam param:" + param);
        final String requestParam = param;
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();

                boolean ret = false;
                Ref<byte[]> dataR = new Ref<byte[]>();
                LogUtils.logE(TAG, "genRequestTokenParam  doPost url:" + ChannelMgrImpl.getInstance(mContext).getOauthUrl());
                ret = HttpURLConnUtils.doPost(ChannelMgrImpl.getInstance(mContext).getOauthUrl(),
                        requestParam, dataR);
                LogUtils.logE(TAG, "genRequestTokenParam  doPost ret:" + ret);

                Message msg = handler.obtainMessage(REQUEST_SSOTOKEN_FROM_WEB);
                if (ret) {
                    byte[] data = dataR.get();
                    String result = new String(data);
                    // Only logs the status, data and msg fields, with defaults "-1", "", ""; the
                    // whole body is passed to the handler.
                    LogUtils.logE(TAG, "getRequestTokenFormWeb post result status:" +
                            JSONUtils.getString(result, "status", "-1") + ", data:" + JSONUtils.getString(result, "data", "") +
                            ", msg:" + JSONUtils.getString(result, "msg", ""));
                    msg.arg1 = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else {
                    msg.arg1 = 2;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public void getOIDRequestToken() {
        // A zero return registers a callback for response 10120 that relays its code and text as
        // message type 20; otherwise the converted error is reported as type 20 at once.
        int ret = jjCoreMgr.requestOidToken();
        if(ret == 0){
            JJRouterManager.addCallback(10120,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int i, String s) {
                            JJRouterManager.handleMessage(
                                    20, i, s);
                        }
                    }, true);
        }else{
            JJRouterManager.handleMessage(
                    20,
                    ErrorCodes.convert(ret), "");
        }
    }

    /**
     * Concatenates the values without encoding: openID becomes accessToken, dwUin becomes dwAgent
     * and dwPtUin becomes szAppKey, next to the device MAC as a long and fixed fields. Example:
     * payNid 5 gives a string starting "pnid=5&accessToken=".
     */
    private String genRequestTokenParam(int payNid,String openID, String dwUin, String dwPtUin) {
        String param = "";
        param = "pnid="+payNid+"&accessToken=" + openID + "&dwAgent=" +
                dwUin +"&ullMac="+DeviceUtils.getMacAddressToLong(mContext) + "&szDeviceID=0&dwCustomID=0&szAppKey="
                + dwPtUin + "&cltSrc=9&extendId=0";
        return param;
    }

    /**
     * Puts productId, payMethod, an optional PayBizId and sdk_type 100202 into the ExpandPayParam
     * object. Example: {"PayBizId":7} with 3 and 2 gives ExpandPayParam
     * {"pay_product_id":3,"pay_method_type":2,"pay_biz_id":7,"sdk_type":100202}. Invalid JSON, or
     * a PayBizId that getInt cannot read, returns "".
     */
    public String combineDoPayJSON(String joParams, int productId,
                                   int payMethod){
        try {
            JSONObject requestJo = new JSONObject(joParams);
            boolean containPayBizId = requestJo.has("PayBizId");
            JSONObject expandPayParamJo = JsonHelper.optValue(requestJo,"ExpandPayParam", new JSONObject());
            expandPayParamJo.put("pay_product_id", productId);
            expandPayParamJo.put("pay_method_type", payMethod);
            if(containPayBizId){
                expandPayParamJo.put("pay_biz_id", requestJo.getInt("PayBizId"));
            }else{
                LogUtils.logI(TAG,"do not contain PayBizId");
            }
            expandPayParamJo.put("sdk_type", 100202);
            // Writing the object back is required when optValue supplied the new empty default,
            // since that object is not yet attached to requestJo.
            requestJo.put("ExpandPayParam", expandPayParamJo);
            return requestJo.toString();
        } catch (JSONException e) {
            LogUtils.logI(TAG,"Error:" + e.getMessage());
            return "";
        }
    }

    public void handleDoPayFlag(int type, int code, String msg) {
        // Logs through the overridable logMsg, then forwards the values unchanged.
        logMsg(String.format(Locale.US, "handleDoPayFlag type:%d code:%d msg:%s", type,
                code, msg));
        JJRouterManager.handleMessage(type, code, msg);
    }

    /**
     * The descriptive text goes only to the core exception upload; the router receives message
     * type 125 with the converted code and empty info.
     */
    public void handlerJJPaySyncError(String text, int err){
        String msg = "jj支付同步错误, TAG:" + text + ", code:" + err;
        Log.i(TAG,"msg" + msg);
        logAndSendMsgToServer(msg);
        JJRouterManager.handleMessage(125,
                ErrorCodes.convert(err), "");
    }

    /**
     * Reports message type 122 first, then uploads the failure as analytics event
     * "tk_channel_login"; the router gets empty info, not the text.
     */
    public void handlerJJLoginSyncError(String text, int err){
        String msg = "jj sync error, tag:" + text + ", code:" + err;
        LogUtils.logI(TAG,"jj login sync error:" + msg);
        JJRouterManager.handleMessage(122,
                ErrorCodes.convert(err), "");
        uploadMsgToServer("handlerJJLoginSyncError", "tk_channel_login", msg, err);
    }

    /**
     * Builds the channel, method, error_code and msg map and logs it even when the upload is
     * skipped. The upload looks up the analytics class through the context's class loader and
     * calls its static eventRealtimeUpload(Context, String, Map), so the dependency is optional.
     * Catching Throwable turns a missing class or method into a log line.
     */
    public void uploadMsgToServer(String method, String event, String msg, int errorCode) {
        try {
            Map<String, String> value = new HashMap<>();
            value.put("channel", upLoadMsgTag);
            value.put("method" , method);
            value.put("error_code" , String.valueOf(errorCode));
            value.put("msg" , msg);
            LogUtils.logI(upLoadMsgTag, value.toString());
            if (mContext == null) {
                LogUtils.logI(TAG, "mContext is null");
                return;
            }
            // invoke receives null as the target because eventRealtimeUpload is called as a static
            // method.
            mContext.getClassLoader().loadClass("cn.jj.analytics.JJAnalyticsSDK").getMethod("eventRealtimeUpload", new Class[] {Context.class, String.class, Map.class}).invoke(null, new Object[] {mContext, event ,value});
        } catch (Throwable e) {
            LogUtils.logI(TAG, "cn.jj.analytics.JJAnalyticsSDK not found." + e.getMessage());
        }


    }

    /**
     * Same as the int overload, except that errorCode arrives as text and only Exception is
     * caught.
     */
    public void uploadMsgToServer(String method, String event, String msg, String errorCode) {
        try {
            Map<String, String> value = new HashMap<>();
            value.put("channel", upLoadMsgTag);
            value.put("method" , method);
            // String.valueOf on a null String resolves to valueOf(Object) and stores the text
            // "null".
            value.put("error_code" , String.valueOf(errorCode));
            value.put("msg" , msg);
            LogUtils.logI(upLoadMsgTag, value.toString());
            if (mContext == null) {
                LogUtils.logI(TAG, "mContext is null");
                return;
            }
            mContext.getClassLoader().loadClass("cn.jj.analytics.JJAnalyticsSDK").getMethod("eventRealtimeUpload", new Class[] {Context.class, String.class, Map.class}).invoke(null, new Object[] {mContext, event ,value});
        } catch (Exception e) {
            LogUtils.logI(TAG, "cn.jj.channel.ad.config.TKDouyinzbStatus not found");
        }
    }

    @Override
    public void initInApplication(Application application, String s) {
        // Must run before any core-backed method, since it sets the context and core manager those
        // methods use.
        mContext = application;
        jjCoreMgr = JJCoreManager.getInstance(application);

        // 创建一个主线程的Handler
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MAIN_THREAD_LOOPER) {
                    // The cast relies on obj being the JSONObject built by sendMessageToUIThread.
                    // Defaults cover absent keys: code -1 and a fallback message.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    int code = JsonHelper.optValue(jsonObject, "code", -1);
                    String message = JsonHelper.optValue(jsonObject, "msg", "oaid 获取异常");
                    // The callback travels as a value inside the same JSONObject as code and msg,
                    // so one message carries all three.
                    ITKChannelCallback callback = JsonHelper.optValue(jsonObject, "callBack", (ITKChannelCallback) null);

                    LogUtils.logI("TK_ChannelAbstract", String.format(Locale.US, "main looper. code:%d,msg:%s,callback:%b", code, message, callback != null));
                    if (callback != null) {
                        callback.onMsgResp(code, message);
                    } else {
                        LogUtils.logI("TK_ChannelAbstract", "MAIN_THREAD_LOOPER found callback is null");
                    }
                }
            }
        };
    }


    /**
     * 渠道侧获取子线程的oaid后 需回调主线程的handler 处理
     *
     * @param code
     * @param msg
     * @param callBack
     */
    public void sendMessageToUIThread(int code, String msg, ITKChannelCallback callBack) {
        // Before initInApplication creates mainHandler, the message is dropped with only a log,
        // and the callback is not invoked.
        if (mainHandler != null) {
            // 创建一个消息用于向主线程Handler发送
            Message message = mainHandler.obtainMessage();
            message.what = MAIN_THREAD_LOOPER;
            JSONObject jsonObject = new JSONObject();
            JsonHelper.putValue(jsonObject, "code", code);
            JsonHelper.putValue(jsonObject, "msg", msg);
            JsonHelper.putValue(jsonObject, "callBack", callBack);
            message.obj = jsonObject;
            // 发送消息给主线程Handler
            mainHandler.sendMessage(message);
        } else {
            LogUtils.logI(TAG, "mainHandler is null");
        }
    }


    @Override
    public void getGoodsListV2(String jsonStr) {
        // Sends jsonStr to getBizQuotation. The response on 10156 is reported as message type 56,
        // with the text removed when retCode is nonzero. A nonzero return from the core request is
        // reported right away under type 124.
        LogUtils.logI(TAG, "getGoodsListV2 param:" + jsonStr);
        int ret = jjCoreMgr.getBizQuotation(jsonStr);
        if(ret == 0){
            JJRouterManager.addCallback(
                    10156,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int retCode, String msg) {
                            LogUtils.logI(TAG, "retCode=" + retCode
                                    , "result =" + msg);
                            if (retCode != 0) {
                                handleCommonCallBackForLogcat(56,
                                        retCode, "");
                                return;
                            }
                            handleCommonCallBackForLogcat(56,
                                    retCode, msg);
                        }
                    }, true);
        }else{
            handleCommonCallBackForLogcat(124,
                    ErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void collectInfoFromApp(String jsonStr) {
        // Same request pattern: a zero return waits for response 10258 and relays it as message
        // type 158; otherwise the converted error goes out as 158 at once.
        int ret = jjCoreMgr.sendAppBizFunc10009(jsonStr);
        if(ret == 0){
            JJRouterManager.addCallback(
                    10258,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int retCode, String msg) {
                            JJRouterManager.handleMessage(158,
                                    retCode, msg);
                        }
                    }, true);
        }else{
            JJRouterManager.handleMessage(158,
                    ErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void sendSourceData(String jsonStr) {
        // Response 10253 is relayed as message type 153; a failed request reports the converted
        // code under 153 immediately.
        int ret = jjCoreMgr.sendSourceData(jsonStr);
        if(ret == 0){
            JJRouterManager.addCallback(
                    10253,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int retCode, String msg) {
                            JJRouterManager.handleMessage(153,
                                    retCode, msg);
                        }
                    }, true);
        }else{
            JJRouterManager.handleMessage(153,
                    ErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void statAppAccountInfo(String jsonStr) {
        // Response 10255 is relayed as message type 155; a failed request reports the converted
        // code under 155 immediately.
        int ret = jjCoreMgr.sendAppBizFunc10007(jsonStr);
        if(ret == 0){
            JJRouterManager.addCallback(
                    10255,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int retCode, String msg) {
                            JJRouterManager.handleMessage(155,
                                    retCode, msg);
                        }
                    }, true);
        }else{
            JJRouterManager.handleMessage(155,
                    ErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void commonMiscWork(String s) {
        // Response 10135 is relayed as message type 35; a failed request reports the converted
        // code under 35 immediately.
        int ret = jjCoreMgr.sendAppBizFunc10003(s);
        if(ret == 0){
            JJRouterManager.addCallback(
                    10135,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int retCode, String msg) {
                            JJRouterManager.handleMessage(35,
                                    retCode, msg);
                        }
                    }, true);
        }else{
            JJRouterManager.handleMessage(35,
                    ErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void modifyEvtInfoByTag(String jsonStr) {
        // Response 10257 is relayed as message type 157; a failed request reports the converted
        // code under 157 immediately.
        int ret = jjCoreMgr.modifyEvtInfoByTag(jsonStr);
        if(ret == 0){
            JJRouterManager.addCallback(
                    10257,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int retCode, String msg) {
                            JJRouterManager.handleMessage(157,
                                    retCode, msg);
                        }
                    }, true);
        }else{
            JJRouterManager.handleMessage(157,
                    ErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void queryEvtInfoByTag(String tag) {
        // Response 10256 is relayed as message type 156; a failed request reports the converted
        // code under 156 immediately.
        int ret = jjCoreMgr.queryEventByTag(tag);
        if(ret == 0){
            JJRouterManager.addCallback(
                    10256,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int retCode, String msg) {
                            JJRouterManager.handleMessage(156,
                                    retCode, msg);
                        }
                    }, true);
        }else{
            JJRouterManager.handleMessage(156,
                    ErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void queryHISIndex(String jsonStr) {
        // Response 10254 is relayed as message type 154; a failed request reports the converted
        // code under 154 immediately.
        int ret = jjCoreMgr.queryHISIndex(jsonStr);
        if(ret == 0){
            JJRouterManager.addCallback(
                    10254,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int retCode, String msg) {
                            JJRouterManager.handleMessage(154,
                                    retCode, msg);
                        }
                    }, true);
        }else{
            JJRouterManager.handleMessage(154,
                    ErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void queryOrderStatus(String szCPOrderID, String szExtData, int dwOrderItem) {
        // The order id, extra data and item go to the core; response 10154 is relayed as message
        // type 54, and a failed request reports the converted code under 54.
        int ret = jjCoreMgr.queryPayOrderInfo(szCPOrderID,
                szExtData, dwOrderItem);
        if(ret == 0){
            JJRouterManager.addCallback(
                    10154,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int retCode, String msg) {
                            JJRouterManager.handleMessage(54,
                                    retCode, msg);
                        }
                    }, true);
        }else{
            JJRouterManager.handleMessage(54,
                    ErrorCodes.convert(ret), "");
        }
    }

    public void handleCommonCallBackByCB(ITKChannelCallback callBack, int code, String msg) {
        LogUtils.logI(TAG, String.format(Locale.US, "handleCommonCallBackByCB code:%d,msg:%s",
                code, msg));
        // A null callback is tolerated: the result is only logged.
        if (callBack != null) {
            callBack.onMsgResp(code, msg);
        }
    }

    public void handleChannelDoPayErrorCode(int errCode, String msg) {
        LogUtils.logE(TAG, "channel do pay original errorCode:" + errCode);
        // Positive codes are negated, while negative codes and zero pass through: 5 gives -5, -5
        // stays -5, and 0 stays 0.
        if (errCode > 0) {
            errCode = -errCode;
        }
        LogUtils.logE(TAG, "channel do pay convert errorCode:" + errCode);
        handleDoPayFlag(125, errCode, "errorCode:" + errCode
                + " message:" + msg);
    }
    /**
     * Normalises the sign the same way, then sends the same formatted text to the core exception
     * upload and to the router under type 125.
     */
    public void handleChannelDoPayErrorCodeAndLog(int errorCode, String msg) {
        LogUtils.logE(TAG, "channel do pay original errorCode:" + errorCode);
        if (errorCode > 0) {
            errorCode = -errorCode;
        }
        String errMsg = String.format(Locale.US, "channel do pay: errorCode %d, msg: %s",
                errorCode, msg);
        logAndSendMsgToServer(errMsg);
        handleDoPayFlag(125, errorCode, errMsg);
    }

    public void handleDoPayErrorCode(int errCode, String msg) {
        LogUtils.logE(TAG, "jj do pay original errorCode:" + errCode);
        // Maps selected core pay codes to fixed router codes and passes msg unchanged: 2153 to
        // 211, 2154 to 212, 2155 to 213, 2156 to 214, and 2157 through 2160 to 215. Example: 2158
        // gives 215. Any other code is kept and gets a prefixed message.
        switch (errCode) {
            case 2153:
                JJRouterManager.handleMessage(125, 211, msg);
                break;
            case 2154:
                JJRouterManager.handleMessage(125, 212, msg);
                break;
            case 2155:
                JJRouterManager.handleMessage(125, 213, msg);
                break;
            case 2156:
                JJRouterManager.handleMessage(125, 214, msg);
                break;
            case 2157:
            case 2158:
            case 2159:
            case 2160:
                JJRouterManager.handleMessage(125, 215, msg);
                break;
            default:
                JJRouterManager.handleMessage(125, errCode,
                        "errorCode:" + errCode + " message:" + msg);
                break;
        }
    }

    public void handleDoPayErrorCodeAndLog(int errorCode, String msg) {
        // Unlike handleChannelDoPayErrorCodeAndLog, the code keeps its sign, although the text
        // still reads "channel do pay".
        LogUtils.logE(TAG, "sdk do pay original errorCode:" + errorCode);
        String errMsg = String.format(Locale.US, "channel do pay: errorCode %d, msg: %s",
                errorCode, msg);
        logAndSendMsgToServer(errMsg);
        handleDoPayFlag(125, errorCode, errMsg);
    }

    public void handleChannelLoginErrorCode(int errCode, String msg) {
        LogUtils.logE(TAG, "channel Login failed. original errorCode:" + errCode
                + " message:" + msg);
        // Example: 7 becomes -7. A zero code is forced to -1, because handleLoginFlag treats 0 as
        // a successful login and would set loginFlag.
        if (errCode > 0) {
            errCode = -errCode;
        }
        if (errCode == 0) {
            errCode = -1;
        }
        LogUtils.logE(TAG, "channel Login failed. convert errorCode:" + errCode);
        handleLoginFlag(122, errCode, "errorCode:" + errCode
                + " message:" + msg);
    }

}
