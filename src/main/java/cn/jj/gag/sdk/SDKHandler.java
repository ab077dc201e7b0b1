/*
 * Bridges calls from Unity scripts to TKAggregationSDK and sends each asynchronous SDK result back
 * to a named Unity game object as one "type##result##message" string. A single lazily created
 * instance is shared: init must run first because every SDK call uses the stored activity, and
 * setUnityCallbackName must run before any result can reach Unity, since earlier results are
 * dropped rather than queued. Most request methods return 0 at once, and the real answer arrives
 * later through a callback tagged with one of the TYPE_ codes. A successful login on the
 * isYYBChannel channel is cached so that later login() calls replay it, and logout clears that
 * cache.
 */
package cn.jj.gag.sdk;

import android.app.Activity;
import android.util.Log;

import cn.jj.aggregationsdk.TKAggregationSDK;
import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.callback.ITKGlobleCallback;
import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.sdkcomtools.utils.LogUtils;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class SDKHandler {
    public static int APPID = 100055;

    /**
     * Created on the first getSDKHandler call; sendUnityResultApi checks it for null so static
     * callers never create it.
     */
    private static SDKHandler instance;
    /**
     * Set only by init; every TKAggregationSDK lookup and most SDK calls use it, so init must
     * precede all other methods.
     */
    private Activity m_activity;
    /**
     * Null until setUnityCallbackName runs; it is the first argument of every UnitySendMessage
     * call.
     */
    private String m_gameObjectName; // unity的物体接受消息

    private static final String TAG = "SDKHandler";

    // API TYPE
    public static final int TYPE_Login = 1; // 登录
    /**
     * Each TYPE_ value is sent as the first field of the message to Unity so the Unity side can
     * tell which request a result answers; the values are not contiguous, so matching is by exact
     * number.
     */
    public static final int TYPE_GetOIDRequestToken = 2;//申请Token给服务端

    public static final int TYPE_Dopay = 22; // 游戏币购买
    public static final int TYPE_GetGoodsList = 21;//获取商品

    public static final int TYPE_OpenCommonWebPage = 30;//打开webview
    public static final int TYPE_OpenRewardPage = 31;//打开联运悬赏页面
    public static final int TYPE_OpenSubmissionPage = 32;//打开问题反馈页
    public static final int TYPE_OpenOnlineCustomerServicePage = 38;//打开在线客服页


    public static final int TYPE_GetAppCommodityInfo = 71;//获取游戏在应用商店的可兑换钻石信息
    public static final int TYPE_GetUserCommodityLimit = 72;//获取用户在游戏在应用商店的可兑换钻石限额信息

    public static final int TYPE_GetAreaInfo = 76;//获取地区信息
    public static final int TYPE_GetCoordinate = 80;//获取经纬度

    public static final int TYPE_GetRealName = 1000; // 查询用户的实名信息
    public static final int TYPE_AuthRealName = 1001; // 为用户实施实名认证
    public static final int TYPE_GetGameOnlineTime = 1002; // 获取游戏在线时游戏累积在线时长
    public static final int TYPE_Exit = 1003; // 退出
    public static final int TYPE_RequestExit = 1004; // 请求退出
    public static final int TYPE_ServiceGeneralRequest = 200;

    public static final int TYPE_GetUserCookiesForWebPage = 79; // 获取玩家Cookie

    public static final int TYPE_CloseAccount = 87;//注销账号

    public static final int TYPE_GenerateQRCode = 116; //生成二维码
    public static final int TYPE_ScanQRCode = 117; //扫描二维码
    public static final int TYPE_OpenSystemAlbum = 35; //打开系统相册
    public static final int TYPE_SaveImageToAlbum = 118; //将图片保存到系统相册
    public static final int TYPE_SaveVideoToAlbum = 119; //将视频保存到系统相册

    public static final int TYPE_ByteCloudGameStartTeamPlay = 1010; // 发起多人玩法
    public static final int TYPE_ByteCloudGameReportGameRoomStatus = 1011; // 游戏状态变化回调
    public static final int TYPE_ByteCloudGameGetBindGameRoomExtra = 1012; // 获取绑定的游戏房间信息

    public static final int TYPE_SetDynamicShortcuts = 1020;//设置快捷方式


    // callback
    ITKChannelCallback loginCallback = new ITKChannelCallback() {
        // Every login result is forwarded to Unity first; only then is the state updated, so Unity
        // sees the message even when code 106 leads to exitGame.
        @Override
        public void onMsgResp(int code, String result) {
            LogUtils.logI(TAG, "*********************** loginCallback ***************************");
            sendUnityResult(TYPE_Login, code, result);
            // On success in that channel, the result is cached so that login() can replay it later
            // without calling the SDK again.
            if(code ==0 && isYYBChannel()){
                isYYBLogin = true;
                yybLoginRet = result;
            }else if(code == 106){
                MainActivity.context.exitGame();
            }
        }
    };

    /**
     * Set by loginCallback on a successful login in that channel and cleared by logout; login()
     * reads it to decide between replaying and calling the SDK.
     */
    public boolean isYYBLogin = false;
    /**
     * The message from the last successful login in that channel; login() substitutes "autologin"
     * when it is null.
     */
    public String yybLoginRet =null;

    /**
     * Kept in a field so each getRealNameInfo call reuses the same callback object; results go to
     * Unity under TYPE_GetRealName.
     */
    ITKChannelCallback getRealNameInfoCallback = new ITKChannelCallback() {
        @Override
        public void onMsgResp(int code, String result) {
            sendUnityResult(TYPE_GetRealName, code, result);
        }
    };

    /**
     * Shared by every closeAccount call; results go to Unity under TYPE_CloseAccount.
     */
    ITKChannelCallback closeAccountCallback = new ITKChannelCallback() {
        @Override
        public void onMsgResp(int code, String result) {
            LogUtils.logI(TAG, "*********************** closeAccountCallback ***************************");
            sendUnityResult(TYPE_CloseAccount, code, result);
        }
    };


    /**
     * Gate for sendUnityResult: false until setUnityCallbackName runs, and it is never reset to
     * false.
     */
    private boolean hasSetName = false;

    /**
     * Lazily creates the single instance; it has no activity until init is called on it.
     */
    public static SDKHandler getSDKHandler()
    {
        if(instance == null)
        {
            instance = new SDKHandler();
        }
        return instance;
    }

    /**
     * Registers loginCallback with the SDK ahead of any login() call, but only on that channel,
     * and installs a global callback that forwards any (type, result, message) triple to Unity
     * unchanged.
     */
    public void init(Activity activity) { // 初始化
        m_activity = activity;
        if(TKAggregationSDK.getInstance(m_activity).isYYBChannel(m_activity)){
            TKAggregationSDK.getInstance(m_activity).setLoginCallback(loginCallback);
        }
        // The SDK's own type codes pass straight through, so they share the same Unity receiver
        // and "##" format as the TYPE_ constants here.
        TKAggregationSDK.getInstance(m_activity).setGlobleCallback(new ITKGlobleCallback() { // 注册全局回调
            @Override
            public void onMsgResp(int type, int result, String message) {

                sendUnityResult(type,result,message);
            }
        });
    }

    public String getChannel(){
        return MainActivity.getChannel(m_activity);
    }

    /**
     * Setting the name opens the gate in sendUnityResult; results produced before this call are
     * lost, not buffered.
     */
    public void setUnityCallbackName(String unityObj) {
        hasSetName = true;
        m_gameObjectName = unityObj;
    }

    /**
     * Builds the message by plain concatenation, so a message that itself contains "##" adds
     * further separators, and a null message is sent as the text "null".
     */
    public void sendUnityResult(int type, int result, String message)
    {
        if(hasSetName == false) {
            return;
        }
        // Example: type 22, result 0, message "ok" gives "22##0##ok", delivered to the receiver's
        // onMsgRespCallBack method.
        String multiParams = ""+type + "##" + result + "##" +message;
        UnityPlayer.UnitySendMessage(m_gameObjectName,"onMsgRespCallBack" , multiParams);

    }

    /**
     * Static entry point for code without a reference to the instance; it does nothing if
     * getSDKHandler has never been called.
     */
    public static void sendUnityResultApi(int type, int result, String message) {
        if(instance == null) {
            return;
        }

        instance.sendUnityResult(type, result, message);
    }

    public boolean isYYBChannel(){
        return TKAggregationSDK.getInstance(m_activity).isYYBChannel(m_activity);
    }

    /**
     * With a cached login, the cached result is sent to Unity with code 0 on the calling thread
     * and the SDK is not contacted; otherwise channelLogin reports later through loginCallback.
     * The return value is 0 in both branches.
     */
    public int login(int loginWay) { // unity调用登录接口
        if(isYYBLogin){
            String tmpRet = yybLoginRet;
            if(tmpRet ==null){
                // Placeholder used when the flag is set but no message was stored (for example the
                // SDK returned a null result), so Unity still gets non-null text.
                tmpRet ="autologin";
            }
            sendUnityResult(TYPE_Login, 0, tmpRet);
        }else{
        TKAggregationSDK.getInstance(m_activity).channelLogin(m_activity, loginWay, loginCallback);
        }
        return 0;
    }

    /**
     * Returns 0 immediately; the token arrives later through the callback under
     * TYPE_GetOIDRequestToken.
     */
    public int getOIDRequestToken() {
        TKAggregationSDK.getInstance(m_activity).getOIDRequestToken(new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                sendUnityResult(TYPE_GetOIDRequestToken, result, message);
            }
        });
        return 0;
    }

    /**
     * The upload outcome is only logged here and is never sent to Unity.
     */
    public void uploadUserInfo(String params){
        TKAggregationSDK.getInstance(m_activity).uploadUserInfo(params, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                if(result != 0){
                    LogUtils.logI(TAG, "上传角色信息状态：失败");
                }else{
                    LogUtils.logI(TAG, "上传角色信息状态：成功");

                }
            }
        });
    }

    /**
     * Returns 0 at once; the purchase outcome reaches Unity under TYPE_Dopay. The trailing 0 is
     * passed to the SDK as is.
     */
    public int doPay(String params) {
        TKAggregationSDK.getInstance(m_activity).doPay(m_activity, params, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                    sendUnityResult(TYPE_Dopay, result, message);
            }
        },0);
        return 0;
    }
    /**
     * The flag is cleared before the SDK call, so the next login() goes to the SDK instead of
     * replaying; yybLoginRet is kept but ignored while the flag is false. The logout result is
     * only logged.
     */
    public void logout() {
        isYYBLogin = false;
        TKAggregationSDK.getInstance(m_activity).logout(m_activity, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                LogUtils.logI(TAG, "logout ：" + message);
            }
        });
    }

    /**
     * The SDK's exit result is forwarded under TYPE_Exit; nothing here sends TYPE_RequestExit.
     */
    public void exit() {
        TKAggregationSDK.getInstance(m_activity).exit(m_activity, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                sendUnityResult(TYPE_Exit, result, message);
            }
        });
    }

    /**
     * Uses the shared getRealNameInfoCallback rather than a new callback per call.
     */
    public void getRealNameInfo(){
        TKAggregationSDK.getInstance(m_activity).getRealNameInfo(m_activity, getRealNameInfoCallback);
    }

    public void authRealName() {
        TKAggregationSDK.getInstance(m_activity).authRealName(m_activity, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                sendUnityResult(TYPE_AuthRealName, result, message);
            }
        });
    }

    /**
     * The activity parameter is not used; only params and the callback reach the SDK, and the
     * result comes back under TYPE_OpenRewardPage.
     */
    public int openRewardPage(Activity activity, String params) {
        TKAggregationSDK.getInstance(m_activity).openRewardPage(params,new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                sendUnityResult(TYPE_OpenRewardPage, result, message);
            }
        });

        return 0;
    }

    /**
     * The result is only logged, with an empty tag, and is not sent to Unity.
     */
    public int statAppAccountInfo(String params) {
        TKAggregationSDK.getInstance(m_activity).statAppAccountInfo(params, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                LogUtils.logI("", "statAppAccountInfo onMsgResp :" + result + ", " + message);
            }
        });
        return 0;
    }

    public void setGreyMallLinkFlag(boolean flag){
    }

    /**
     * Returns 0 at once; the commodity data reaches Unity under TYPE_GetAppCommodityInfo.
     */
    public int getAppCommodityInfo() {
        TKAggregationSDK.getInstance(m_activity).getAppCommodityInfo(new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                sendUnityResult(TYPE_GetAppCommodityInfo, result, message);
            }
        });
        return 0;
    }

    /**
     * Returns 0 at once; the limit data reaches Unity under TYPE_GetUserCommodityLimit.
     */
    public int getUserCommodityLimit() {
        TKAggregationSDK.getInstance(m_activity).getUserCommodityLimit(new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                sendUnityResult(TYPE_GetUserCommodityLimit, result, message);
            }
        });
        return 0;
    }

    /**
     * Returns 0 at once; the goods list reaches Unity under TYPE_GetGoodsList.
     */
    public int getGoodsList() {
        TKAggregationSDK.getInstance(m_activity).getGoodsList(new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                sendUnityResult(TYPE_GetGoodsList, result, message);
            }
        });
        return 0;
    }

    /**
     * Passes the three arguments through unchanged; the area data reaches Unity under
     * TYPE_GetAreaInfo.
     */
    public int getAreaInfo(boolean isLbsConfirmed, String curProvinceName, String curCityName) {
        TKAggregationSDK.getInstance(m_activity).getAreaInfo(isLbsConfirmed, curProvinceName, curCityName, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                sendUnityResult(TYPE_GetAreaInfo, result, message);
            }
        });
        return 0;
    }

    /**
     * timeout is passed through as given, so its unit is whatever the SDK expects; the result
     * comes back under TYPE_GetCoordinate.
     */
    public int getCoordinate(boolean isSyncGeolocation, long timeout) {
        TKAggregationSDK.getInstance(m_activity).getCoordinate(isSyncGeolocation, timeout, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                sendUnityResult(TYPE_GetCoordinate, result, message);
            }
        });
        return 0;
    }

    /**
     * The caller's activity is used for the album call, while m_activity only locates the SDK
     * instance; the picked image result arrives under TYPE_OpenSystemAlbum.
     */
    public int openSystemAlbum(Activity activity,  boolean isSquareImg) {
        TKAggregationSDK.getInstance(m_activity).openSystemAlbum(activity,  isSquareImg, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                sendUnityResult(TYPE_OpenSystemAlbum, code, message);
            }
        });
        return 0;
    }

    public int getUserCookiesForWebPage() {
        TKAggregationSDK.getInstance(m_activity).getUserCookiesForWebPage(new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                sendUnityResult(TYPE_GetUserCookiesForWebPage, code, message);
            }
        });
        return 0;
    }

    /**
     * Synchronous capability query; no message is sent to Unity.
     */
    public boolean IsSupportLogout(){
        return TKAggregationSDK.getInstance(m_activity).isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT);
    }

    public void getGameOnlineTime(){
        TKAggregationSDK.getInstance(m_activity).getGameOnlineTime(m_activity, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                sendUnityResult(TYPE_GetGameOnlineTime, result, message);
            }
        });
    }

    /**
     * The activity parameter is not used; only the three strings reach the SDK.
     */
    public int openSubmissionPage(Activity activity, String params1, String params2, String params3) {
        TKAggregationSDK.getInstance(m_activity).openSubmissionPage( params1,params2, params3,new ITKChannelCallback() {
            @Override
            public void onMsgResp(int result, String message) {
                sendUnityResult(TYPE_OpenSubmissionPage, result, message);
            }
        });
        return 0;
    }

    /**
     * The activity parameter is ignored and m_activity is passed instead; the result goes through
     * the shared closeAccountCallback.
     */
    public void closeAccount(Activity activity, String params) {
        Log.d("SDKHandler","closeAccount: "+ params);
        TKAggregationSDK.getInstance(m_activity).closeAccount(m_activity, params, closeAccountCallback);
    }

    public boolean isSupportCloseAccount(){
        return TKAggregationSDK.getInstance(m_activity).isSupport(TKChannelSupportTypeEnum.SUPPORT_CLOSE_ACCOUNT);
    }

    /**
     * Platform type 1 returns false without calling the SDK; any other type returns the SDK's own
     * answer.
     */
    public boolean setPlatform(int platFormType, String sdtPlatFormStr){
        if(platFormType == 1){
            return false;
        }else{
            return TKAggregationSDK.getInstance(m_activity).setPlatform(platFormType,sdtPlatFormStr);
        }
    }

    /**
     * There is no callback, so neither success nor failure is reported to Unity.
     */
    public void uploadGameData(String params){

        TKAggregationSDK.getInstance(m_activity).uploadGameData(params);
    }

    public int generateQRCode(String content) {
        TKAggregationSDK.getInstance(m_activity).generateQRCode(content, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                sendUnityResult(TYPE_GenerateQRCode, code, message);
            }
        });
        return 0;
    }

    public int scanQRCode() {
        TKAggregationSDK.getInstance(m_activity).scanQRCode(new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                sendUnityResult(TYPE_ScanQRCode, code, message);
            }
        });
        return 0;
    }

    /**
     * Synchronous; the returned status code comes straight from the SDK.
     */
    public int getPermissionStatus(int permissionType) {
        return TKAggregationSDK.getInstance(m_activity).getPermissionStatus(permissionType);
    }

    public int saveImageToAlbum(String imagePathIn) {
        TKAggregationSDK.getInstance(m_activity).saveImageToAlbum(imagePathIn, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                sendUnityResult(TYPE_SaveImageToAlbum, code, message);
            }
        });

        return 0;
    }

    public int saveVideoToAlbum(String videoPath) {
        TKAggregationSDK.getInstance(m_activity).saveVideoToAlbum(videoPath, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                sendUnityResult(TYPE_SaveVideoToAlbum, code, message);
            }
        });
        return 0;
    }

    /**
     * Logged before and after the SDK call so the log shows whether the call returned and with
     * what value.
     */
    public boolean isRunningCloud() {
        LogUtils.logI(TAG, "[byte] isRunningCloud");
        boolean value = TKAggregationSDK.getInstance(m_activity).isRunningCloud();
        LogUtils.logI(TAG, "[byte] isRunningCloud: " + value);
        return value;
    }

    public String getCloudGameLaunchScene() {
        LogUtils.logI(TAG, "[byte] getCloudGameLaunchScene");
        String value = TKAggregationSDK.getInstance(m_activity).getCloudGameLaunchScene();
        LogUtils.logI(TAG, "[byte] getCloudGameLaunchScene: " + value);
        return value;
    }

    public String getDeviceInfo() {
        LogUtils.logI(TAG, "[byte] getDeviceInfo");
        String value = TKAggregationSDK.getInstance(m_activity).getDeviceInfo();
        LogUtils.logI(TAG, "[byte] getDeviceInfo: " + value);
        return value;
    }

    /**
     * The "end" log runs once startTeamPlay returns, so the callback's log line may appear before
     * or after it.
     */
    public void startTeamPlay() {
        LogUtils.logI(TAG, "[byte] startTeamPlay");
        TKAggregationSDK.getInstance(m_activity).startTeamPlay(new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                LogUtils.logI(TAG, "[byte] startTeamPlay: " + code + ", " +  message);
                sendUnityResult(TYPE_ByteCloudGameStartTeamPlay, code, message);
            }
        });
        LogUtils.logI(TAG, "[byte] startTeamPlay end");
    }

    /**
     * tParams is converted by StringToMap first; a null tParams reaches the SDK as a null map.
     */
    public void reportGameRoomStatus(int status, String tParams) {
        LogUtils.logI(TAG, "[byte] reportGameRoomStatus");
        Map<String, Object> params = StringToMap(tParams);
        TKAggregationSDK.getInstance(m_activity).reportGameRoomStatus(status, params, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                LogUtils.logI(TAG, "[byte] reportGameRoomStatus: " + code + ", " + message);
                sendUnityResult(TYPE_ByteCloudGameReportGameRoomStatus, code, message);
            }
        });
        LogUtils.logI(TAG, "[byte] reportGameRoomStatus end");
    }

    public void  getBindGameRoomExtra() {
        LogUtils.logI(TAG, "[byte] getBindGameRoomExtra");
        TKAggregationSDK.getInstance(m_activity).getBindGameRoomExtra(new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                LogUtils.logI(TAG, "[byte] getBindGameRoomExtra: " + code + ", " + message);
                sendUnityResult(TYPE_ByteCloudGameGetBindGameRoomExtra, code, message);
            }
        });
        LogUtils.logI(TAG, "[byte] getBindGameRoomExtra end");
    }

    /**
     * Parses "key:value" or "key:value:type" entries separated by '|'. Example:
     * "room:42:I|name:abc|flag:true:B" gives room=Integer 42, name="abc", flag=Boolean true. An
     * entry with no ':' is logged and skipped, so an empty input gives an empty map.
     */
    private Map<String, Object> StringToMap(String tParams) {
        if (tParams == null)  return null;

        Map<String, Object> params = new HashMap<>();
        // The pipe is escaped because split takes a regular expression and a bare '|' would match
        // the empty string.
        for (String str : tParams.split("\\|")) {
            int idx1 = str.indexOf(':');
            // Only the first and last colons matter: "url:a:b:S" gives key "url", value "a:b" and
            // type "S", while "k:a:b" is read as value "a" with type "b".
            int idx2 = str.lastIndexOf(':');

            if (idx1 == -1) {
                LogUtils.logE("Try Process Param Missing Spilt ':', param: " + str);
                continue;
            }

            String key = str.substring(0, idx1);
            if (idx1 == idx2) { // 以 'Key:Value' 返回的结构, 直接返回 value 字段即可
                String val = str.substring(idx1 + 1);
                params.put(key, val);
            } else { // 以 'Key:Value(String):Type' 返回的结构, 需要再对 type 字段做判断与转换
                String val = str.substring(idx1 + 1, idx2);
                String type = str.substring(idx2 + 1);
                // When conversion fails the key is left out of the map rather than stored as text.
                ParamResult result = TryProcessParam(type, val);
                if (result.success) {
                    params.put(key, result.value);
                } else {
                    LogUtils.logE("Try Process Param Failed, key: " + key + ", type: " + type + ", val: " + val);
                }
            }
        }
        return params;
    }

    /**
     * Pairs the converted value with a success flag so a failed conversion can be told apart from
     * a stored value.
     */
    class ParamResult {
        public boolean success;
        public Object value;
    }

    /**
     * Type codes are case-sensitive single letters: I, L, F and B select Integer, Long, Float and
     * Boolean, and any other code keeps the raw string. Example: ("I", "12x") throws
     * NumberFormatException, so success stays false; "B" cannot fail, because parseBoolean returns
     * false for anything but "true" in any case.
     */
    private ParamResult TryProcessParam(String paramType,String paramVal) {
        Object value = null;
        boolean success = false;
        try {
            switch (paramType) {
                case "I":
                    value = Integer.parseInt(paramVal);
                    break;
                case "L":
                    value = Long.parseLong(paramVal);
                    break;
                case "F":
                    value = Float.parseFloat(paramVal);
                    break;
                case "B":
                    value = Boolean.parseBoolean(paramVal);
                    break;
                default:
                    value = paramVal;
                    break;
            }
            // Reached only when parsing threw nothing, so success is true exactly when value holds
            // a converted or raw result.
            success = true;
        }  catch (Exception e) {
            LogUtils.logE(TAG,  "TryProcessParam Error: " + e.getMessage());
            e.printStackTrace();
        }

        ParamResult result = new ParamResult();
        result.success = success;
        result.value = value;

        return result;
    }

    /**
     * Returns 0 at once; the reply reaches Unity under TYPE_ServiceGeneralRequest.
     */
    public int serviceGeneralRequest(String params) {
        TKAggregationSDK.getInstance(m_activity).serviceGeneralRequest(m_activity, params, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                sendUnityResult(TYPE_ServiceGeneralRequest, code, message);
            }
        });
        return 0;
    }

    /**
     * Forwards the caller's activity and the boolean to the SDK; the result comes back under
     * TYPE_SetDynamicShortcuts.
     */
    public int setDynamicShortcuts(Activity activity,  boolean isSquareImg) {
        TKAggregationSDK.getInstance(m_activity).setDynamicShortcuts(activity,  isSquareImg, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                sendUnityResult(TYPE_SetDynamicShortcuts, code, message);
            }
        });
        return 0;
    }

    /**
     * The arguments are passed to the SDK in the opposite order (activity, then type); there is no
     * callback and no result for Unity.
     */
    public void openSystemPage(int type, Activity activity){
        TKAggregationSDK.getInstance(m_activity).openSystemPage(activity, type);
    }

    /**
     * Returns 0 at once; the page result reaches Unity under TYPE_OpenCommonWebPage.
     */
    public int openCommonWebPage(String webPageUrl) {
        TKAggregationSDK.getInstance(m_activity).openCommonWebPage(webPageUrl, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                sendUnityResult(TYPE_OpenCommonWebPage, code, message);
            }
        });

        return 0;
    }

    /**
     * The activity parameter is not used; only config reaches the SDK, and the result comes back
     * under TYPE_OpenOnlineCustomerServicePage.
     */
    public int openOnlineCustomerServicePage(Activity activity, String config) {
        TKAggregationSDK.getInstance(m_activity).openOnlineCustomerServicePage(config, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String message) {
                sendUnityResult(TYPE_OpenOnlineCustomerServicePage, code, message);
            }
        });
        return 0;
    }

    /**
     * Synchronous query answered directly by the SDK.
     */
    public long getTotalDiskSpace() {
        return TKAggregationSDK.getInstance(m_activity).getTotalDiskSpace();
    }

    public long getFreeDiskSpace() {
        return TKAggregationSDK.getInstance(m_activity).getFreeDiskSpace();
    }
}
