/*
 * Adapts a channel SDK reached through Api.getInstance() to the ChannelAbstract contract, turning
 * each SDK event into a JJRouterManager.handleMessage call with the router's own codes. The
 * application hooks attach and create the SDK. onCreate reads the partner and product ids from
 * manifest metadata and registers one HubAction whose callbacks deliver the login, logout, pay and
 * quit results. A successful SDK login passes its uid and token to checkJJLogin, which calls
 * jjCoreMgr.partnerLogin; doPay first places an order with jjCoreMgr and only in the 10152
 * callback hands the parsed order fields to the SDK pay screen. The static mIsLogin and
 * isSwichUser flags, written only by the HubAction, gate payment and the relogin that follows a
 * logout.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

public class TKOnlineChannelMuMu extends ChannelAbstract {
    private static final String TAG = "TK_OnlineChannelMuMu";
    /**
     * Zero until onCreate reads the manifest metadata, and still zero if that key is absent; it is
     * sent as PartnerID in the login JSON.
     */
    private int partnerId = 0;
    private int productId = 0;
    private Activity activity;

    /**
     * Static, so every instance shares it: onLogout sets it, and the next onLogin callback is then
     * turned into a 101 "need relogin" result instead of a core login, after which it is cleared.
     */
    private static boolean isSwichUser = false;
    /**
     * True only after an onLogin with error code 0 that is not the post-logout case; doPay refuses
     * with 201 while it is false, and onLogout resets it.
     */
    private static boolean mIsLogin = false;
    private HubAction mAction;

    /**
     * 拼装合作方登录请求参数
     */
    private String getParamForPartnerLogin(String uid,  String token){
        // The uid fills both PartnerUserID and OpenID, and IsSPA is always true. A JSONException
        // is only printed, so the caller still gets the fields that were put before it.
        JSONObject loginJson = new JSONObject();
        try {
            loginJson.put("PartnerUserID", uid);// 手游用户ID（String）
            loginJson.put("PartnerID", partnerId);// 手游ID（Integer）
            loginJson.put("ProductID", productId);// 手游版本ID（Integer）
            loginJson.put("SessionID", token);// 用户登录令牌（String）
            loginJson.put("Timestamp", "");// 当前时间戳（String）
            loginJson.put("MD5", "");// MD5校验码（String）
            loginJson.put("OpenID", uid);// 用户OpenID（String）
            loginJson.put("Nickname", "");// 用户呢称（String）
            loginJson.put("LoginName", "");// 用户登录名（String）
            loginJson.put("Password", "");// 用户密码（String）
            loginJson.put("SMSCheckCode", "");// 手机验证码（String）
            loginJson.put("SMSLongCode", "");// 手机长号码（String）
            loginJson.put("SMSAccID", 0);// 手机短号Index（Integer）
            loginJson.put("dwParam1", 0);// 自定义参数1（Integer）
            loginJson.put("dwParam2", 0);// 自定义参数2（Integer）
            loginJson.put("strParam1", "");// 自定义参数3（String）
            loginJson.put("strParam2", "");// 自定义参数4（String）
            loginJson.put("IsSPA", true); // 是否单机登录（Boolean）
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginJson.toString();
    }

    /**
     * A nonzero synchronous return from partnerLogin is converted with ErrorCodes and posted as
     * message 122 at once; otherwise the final result arrives through the callback registered on
     * 10104.
     */
    private void checkJJLogin(String uid,  String token){
        String loginParams = getParamForPartnerLogin(uid, token);
        // 日志中不输出登录令牌
        LogUtils.logI(TAG, "loginParams:" + getParamForPartnerLogin(uid, "***"));
        int resultCod = jjCoreMgr.partnerLogin(loginParams);
        if(0 != resultCod){
            JJRouterManager.handleMessage(122,
                    ErrorCodes.convertErrorCode(resultCod), "");
            return;
        }
        JJRouterManager.addCallback(10104, new IGeneralCallback() {

            @Override
            public void onMsgResp(int resCode, String response) {
                LogUtils.logI(TAG, "errCode:" + resCode + " result:" + response);
                // Codes 1 and 1306 are collapsed into 105; for example, 1306 reaches message 122
                // as 105. The two branches below post the same value, since resCode is 0 in the
                // first one.
                if(1 == resCode
                        || 1306 == resCode){
                    resCode = 105;
                }

                if (resCode == 0) {
                    JJRouterManager.handleMessage(122,
                            0, response);
                } else {
                    JJRouterManager.handleMessage(122,
                            resCode, response);
                }
            }
        }, true);
    }

    @Override
    public void attachBaseContext(Application app) {
        super.attachBaseContext(app);

        Api.getInstance().applicationAttach(app);
    }

    @Override
    public void initInApplication(Application app, String initJsonStr) {
        super.initInApplication(app, initJsonStr);

        // Message 120 with 0 is posted as soon as applicationCreate returns, without waiting for
        // HubAction.onInit, which posts 120 again once the listener is registered.
        Api.getInstance().applicationCreate(app);

        JJRouterManager.handleMessage(120,
                0,
                "");
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        this.activity = activity;

        // 从配置文件读取partnerId以及productId
        Bundle mbundle = PackageUtils.getApplicationMetaData(activity);
        // The current field value, 0 at first, is the fallback when a metadata key is missing.
        partnerId = mbundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = mbundle.getInt("cn.jj.channel.sdk.product.id", productId);

        // This single listener receives every asynchronous SDK result; it is registered at the end
        // of onCreate and removed in onDestroy.
        mAction = new HubAction() {
            @Override
            public void onInit(int errorCode, String errorMessage) {
                // Any nonzero init error collapses to 1.
                if (0 == errorCode) {
                    JJRouterManager.handleMessage(120,
                            0, "");
                } else {
                    JJRouterManager.handleMessage(120,
                            1, "");
                }
            }

            @Override
            public void onLogin(int errorCode, String errorMessage, final UserInfo userInfo) {
                // Runs regardless of errorCode, so the first login after a logout always ends with
                // 101.
                if (isSwichUser) {
                    // 切换用户后的第一次登录回调，统一要求重新登录
                    LogUtils.logI(TAG, "swich user,need relogin");
                    JJRouterManager.handleMessage(122, 101, "need relogin");
                    isSwichUser = false;
                    return;
                }
                //初始化login标记
                mIsLogin = (errorCode == 0);
                LogUtils.logI(TAG, "login finish.mIsLogin: " + mIsLogin);
                if (errorCode != 0) {
                    // 9002 becomes 102; any other nonzero code is posted to 122 with the SDK's own
                    // code and message.
                    if (errorCode == 9002) {
                        JJRouterManager.handleMessage(122, 102, "login cancled");
                    } else {
                    	LogUtils.logI(TAG, "channel login failed,code:" + errorCode);
                        JJRouterManager.handleMessage(122, errorCode, errorMessage);
                    }
                    return;
                }
                // A null userInfo, or an exception thrown inside checkJJLogin, is caught and
                // reported as 122 with code 5.
                try {
                    String uid = userInfo.getUid();
                    String token = userInfo.getToken();
                    checkJJLogin(uid, token);
                } catch (Exception e) {
                    e.printStackTrace();
                    JJRouterManager.handleMessage(122, 5, "channel login exception");
                }
            }

            @Override
            public void onLogout() {
                LogUtils.logI(TAG,"onLogout");
                // Clears the core login state and the local flag, posts message 128, then reopens
                // the SDK login on the activity given to onCreate; isSwichUser makes that reopened
                // login end in 101.
                jjCoreMgr.setLoginState(0);
                mIsLogin = false;
                isSwichUser = true;
                //切换用户后，需要重新调用登录界面
                JJRouterManager.handleMessage(128,
                        0, "");
                if (activity != null) {
                    channelLogin(activity, 0);
                }
            }

            @Override
            public void onPay(int errorCode, String errorMessage, PayInfo payInfo) {
                // Pay results map as follows: 0 gives 0, 9002 gives 202, 9004 gives 5, and any
                // other code goes to handleChannelDoPayErrorCode with the SDK message.
                if (errorCode != 0) {
                    if (errorCode == 9002) {
                        JJRouterManager.handleMessage(125, 202, errorMessage);
                    } else if (errorCode == 9004) {
                        JJRouterManager.handleMessage(125, 5, errorMessage);
                    } else {
                        handleChannelDoPayErrorCode(errorCode, errorMessage);
                    }
                } else {
                    JJRouterManager.handleMessage(125,
                            0, errorMessage);
                }
            }

            @Override
            public void onSplash() {
                LogUtils.logI(TAG, "TKOnlineChannelMuMu onSplash");

            }

            @Override
            public void onQuit(boolean result) {
                // The boolean quit result becomes 0 for true and 1 for false on message 129.
                if (result) {
                    JJRouterManager.handleMessage(129,
                            0, "");
                } else {
                    JJRouterManager.handleMessage(129,
                            1, "");
                }
            }
        };

        LogUtils.logI(TAG, "register mumu Action");
        Api.getInstance().register(mAction);

        Api.getInstance().setDebugMode(false);
    }

    @Override
    public void initInSplashActivity(final Activity activity) {
        super.initInSplashActivity(activity);
        this.activity = activity;

        final Activity act = activity;
        // splashCreate runs on the UI thread, and message 121 with 0 is posted there right after
        // it returns.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Api.getInstance().splashCreate(act);
                JJRouterManager.handleMessage(121,
                        0,
                        "");
            }
        });
    }

    @Override
    public void channelLogin(Activity activity, int loginType) {
        this.activity = activity;
        // The core login state is reset before the SDK login screen opens; the outcome arrives
        // later through HubAction.onLogin.
        jjCoreMgr.setLoginState(0);
        final Activity act = activity;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Api.getInstance().login(act);
            }
        });
    }

    @Override
    public void doPay(Activity activity, String payParams, int billingType) {
        // mIsLogin is static and set only by onLogin, so payment needs an earlier successful SDK
        // login in this process.
        if(!mIsLogin){
            // 通道处于未登录状态
            LogUtils.logI(TAG, "doPay but not login");
            JJRouterManager.handleMessage(125,
                    201, "please login first!");
            return;
        }

        // The fresh Ref is discarded; only the boolean result decides between going on and
        // answering 5 "param error".
        if(!ParamChecker.checkParams(payParams, new Ref<String>())){
            JJRouterManager.handleMessage(125,
                    5, "param error");
            return;
        }

        // 下单
        // 增加支付类型字段
        String placeOrderParam = appendPartnerPayType(payParams, 2);// 支付的相关参数信息按照JSON组装，String型
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        final Activity curActivity = activity;
        // On a nonzero return no order callback is registered; the code is converted and posted on
        // 125.
        int retCode = jjCoreMgr.placeOrder(placeOrderParam, 6);
        if(0 == retCode){
            // 监听下单回调
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String response) {
                    // PayInfo is an ampersand-joined key=value string; for example,
                    // "GameOrderId=A1&GoodsCount=1" becomes a map with those two entries, which
                    // the private doPay overload reads.
                    if (errCode == 0) {
                        // 跳转到支付界面
                        String payInfo = JSONUtils.getString(response, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(curActivity ,payInfoMap);
                    } else {
                        handleDoPayErrorCode(errCode, response);
                    }
                }
            }, true);
        }else{
            JJRouterManager.handleMessage(125,
                    ErrorCodes.convertErrorCode(retCode), "");
        }
    }

    /**
     * Copies the order fields into the SDK PayInfo. The four count and price fields go through
     * Integer.parseInt, so a missing or non-numeric value throws NumberFormatException inside the
     * router callback before any pay screen opens.
     */
    private void doPay(final Activity activity, Map<String, String> payInfo) {
        String gameOrderId = payInfo.get("GameOrderId");
        String goodsId = payInfo.get("GoodsId");
        String goodsName = payInfo.get("GoodsName");
        String goodsCount = payInfo.get("GoodsCount");
        String goodsPrice = payInfo.get("GoodsPrice");
        String orderPrice = payInfo.get("OrderPrice");
        String actualPrice = payInfo.get("ActualPrice");
        String currency = payInfo.get("Currency");
        String notifyUrl = payInfo.get("NotifyUrl");
        final PayInfo pay = new PayInfo();
        pay.setGameOrderId(gameOrderId);// 游戏订单号
        pay.setGoodsId(goodsId);// 游戏物品ID
        pay.setGoodsName(goodsName);// 游戏物品名称
        pay.setGoodsCount(Integer.parseInt(goodsCount));// 游戏物品数量
        pay.setGoodsPrice(Integer.parseInt(goodsPrice));// 物品单价，可选
        pay.setOrderPrice(Integer.parseInt(orderPrice));// 订单总额
        pay.setActualPrice(Integer.parseInt(actualPrice));// 实际金额
        pay.setCurrency(currency);// 货币类型
        pay.setNotifyUrl(notifyUrl);
        pay.setReserved("");// 保留字段
        final Activity act = activity;
        // Api.pay runs on the activity's UI thread; its result comes back through HubAction.onPay.
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Api.getInstance().pay(act, pay);
            }
        });
    }

    @Override
    public void uploadUserInfo(String playerParams) {
        super.uploadUserInfo(playerParams);

        // Reports success on 126 as soon as the superclass returns; nothing is sent to the SDK.
        JJRouterManager.handleMessage(126,0, "上传角色信息成功");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Fixed unsupported answer: 321 on message 133.
        JJRouterManager.handleMessage(133,
                321, "channel donot support get online time!");
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Fixed unsupported answer: 311 on message 132, after the superclass call.
        JJRouterManager.handleMessage(
                132,
                311, "channel donot support auth real name!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject isIndulgeJson = new JSONObject();
        try {
            // Always answers 130 with {"isIgnore":true}, without asking the SDK.
            isIndulgeJson.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JJRouterManager.handleMessage(130,
                0, isIndulgeJson.toString());
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // mAction stays null unless onCreate ran.
        if (mAction != null) {
            LogUtils.logI(TAG, "unregister mumu Action");
            Api.getInstance().unregister(mAction);
        }
    }

    @Override
    public void exit(final Activity activity) {
        super.exit(activity);

        // The outcome of quit comes back through HubAction.onQuit as message 129.
        Api.getInstance().quit(activity);
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);

        this.activity = activity;
        LogUtils.logI(TAG,"logout");
        // The core state is reset before the SDK is asked to log out; any follow-up arrives
        // through the registered HubAction.
        jjCoreMgr.setLoginState(0);
        Api.getInstance().logout(activity);
    }

    @Override
    public void gamePause(Activity activity) {
        super.gamePause(activity);
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Returns true only for SUPPORT_LOGOUT; every other type falls to the default and yields
        // false.
        boolean ret = true;
        switch (type) {
            case SUPPORT_LOGOUT:
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

}
