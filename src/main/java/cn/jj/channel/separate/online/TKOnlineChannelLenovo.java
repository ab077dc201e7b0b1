/*
 * Connects the Lenovo game SDK to the router-driven channel framework. Lifecycle hooks initialize
 * the SDK, and login, real-name, payment and exit calls go to LenovoGameApi, with each outcome
 * reported through JJRouterManager.handleMessage under a per-operation message id. Login runs the
 * SDK auto-login, passes the channel token to jjCoreMgr.partnerLogin, and waits on router callback
 * 10104, which stores mToken and channelUid on success. Real-name queries need those two fields:
 * they check status through the SDK, fetch the age over HTTP, and answer from a main-looper
 * Handler. Payment places an order through jjCoreMgr, waits on callback 10152 for PayInfo, and
 * hands the parsed fields to the SDK pay call.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.lenovo.lsf.gamesdk.GamePayRequest;
import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

/**
 * jjCoreMgr, getRequestFromWeb and the pay error helpers are not declared here and are reached
 * through ChannelAbstract. initInApplication must run before onCreate, because onCreate passes
 * appId to the SDK init.
 */
public class TKOnlineChannelLenovo extends ChannelAbstract {
    private static final String TAG = "TK_OnlineChannelLenovo";
    //渠道appid
    private String appId;
    /**
     * Read from manifest metadata in onCreate and sent in the partner login JSON; stays 0 when the
     * key is absent.
     */
    private int partnerId;
    private int productId;

    private int siteId = 0;
    /**
     * Channel auth token, set only when the partner login callback returns 0 and cleared at the
     * start of every channelLogin; empty means not logged in.
     */
    private String mToken = "";
    private String channelUid = "";

    /**
     * The initial true is replaced in initInApplication, so a config without the key ends up
     * false.
     */
    public boolean forceRealName = true;

    public TKOnlineChannelLenovo() {

    }

    @Override
    public void initInApplication(Application applicationContext, String configJson) {
        super.initInApplication(applicationContext, configJson);
        appId = JSONUtils.getString(configJson, "appId", "");
        // Only the exact string "1" enables it; the default "0", "true" or any other value gives
        // false.
        String temp = JSONUtils.getString(configJson, "forceRealName", "0");
        forceRealName = temp.equals("1");
        LogUtils.logI(TAG, "forceRealName:" + forceRealName);
        // Reports the application-stage init with code 0 once the config has been read.
        JJRouterManager.handleMessage(
                120,
                0, "");
    }

    @Override
    public void initInSplashActivity(Activity splashActivity) {
        super.initInSplashActivity(splashActivity);
        JJRouterManager.handleMessage(
                121,
                0, "");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
        // SUPPORT_LOGOUT and every other type reach return false, so no optional feature is
        // reported as supported.
        switch (typeEnum) {
            case SUPPORT_LOGOUT:
                return false;
        }
        return false;
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        // The runtime permission request exists only from API 23; it is fired without waiting for
        // the user's answer, and SDK init continues at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
            }
        }
        LenovoGameApi.doInit(activity, appId);
        //获取清单文件设置的值
        Bundle data = PackageUtils.getApplicationMetaData(activity);
        // getInt with the field as default keeps the current value when a key is missing, e.g.
        // siteId stays 0.
        siteId = data.getInt("cn.jj.sdk.promoteid", siteId);

        partnerId = data.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = data.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void getRealNameInfo(final Activity activity) {
        // Both fields are filled only by a successful partner login, so calls before login get
        // code 1 on message 130.
        if (StringUtils.isEmptyString(mToken) || StringUtils.isEmptyString(channelUid)) {
            JJRouterManager.handleMessage(
                    130, 1, "please login first!");
            return;
        }
        checkRealInfo(activity);
    }

    @Override
    public void authRealName(final Activity activity) {
        super.authRealName(activity);
        // The forceRealName flag from config goes straight to the SDK; the result comes back on
        // message 132.
        LenovoGameApi.doRegistRealAuth(activity, mToken, this.forceRealName,
                new IAuthResult() {
                    @Override
                    public void onFinished(boolean isSuccess, String token) {
                        LogUtils.logI(TAG, "doRegistRealAuth result->ret:" + isSuccess + " data:" + token);
                        if (isSuccess) {
                            // String.valueOf turns a null data value into "null", so it counts as
                            // not real-named instead of throwing.
                            boolean isReal = String.valueOf(token).equals("1");
                            LogUtils.logI(TAG, "doRegistRealAuth isReal->" + isReal);
                            if (!isReal) {
                                JJRouterManager.handleMessage(
                                        132,
                                        1, "Channel registRealAuth failed!");
                                return;
                            } else {
                                JJRouterManager.handleMessage(
                                        132,
                                        0, "auth realname success!");
                            }
                        } else {
                            JJRouterManager.handleMessage(
                                    132,
                                    1, "Channel registRealAuth failed!");
                        }
                    }
                });
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // Clearing first means a failed attempt leaves the class logged out, and getRealNameInfo
        // rejects until a later success.
        mToken = "";
        channelUid = "";
        jjCoreMgr.setLoginState(0);
        LogUtils.logI(TAG, "start lenovo login...");
        // The SDK auto-login is started on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LenovoGameApi.doAutoLogin(activity, new IAuthResult() {
                    @Override
                    public void onFinished(boolean isSuccess, final String authtoken) {
                        if (isSuccess) {
                            // An SDK success with an empty token is still reported as failure,
                            // code 1 on message 122.
                            if (TextUtils.isEmpty(authtoken)) {
                                JJRouterManager.handleMessage(
                                        122,
                                        1, "");
                            } else {
                                checkJJLogin(activity, authtoken);
                            }
                        } else {
                            JJRouterManager.handleMessage(
                                    122,
                                    1, "");
                        }
                    }
                });

            }
        });
    }

    @Override
    public void doPay(final Activity activity, String JSONPayParam, int valueType) {
        // A failed parameter check is reported as code 5 on pay message 125; the Ref output is
        // discarded.
        if (!ParamChecker.checkPayParam(JSONPayParam, new Ref<String>())) {
            JJRouterManager.handleMessage(
                    125,
                    5, "param error");
            return;
        }
        //下面是公司渠路自己的下单流程
        String placeOrderParam = appendPartnerPayType(JSONPayParam, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        // A non-zero placeOrder return is mapped through ErrorCodes.toRouterCode and ends the pay
        // flow without registering the callback below.
        int placeOrderRet = jjCoreMgr.placeOrder(placeOrderParam, 6);
        if (placeOrderRet != 0) {
            JJRouterManager.handleMessage(
                    125,
                    ErrorCodes.toRouterCode(placeOrderRet), "");
            return;
        }
        // PayInfo is a query-style string; for example "waresid=5&price=600" splits on "&" and "="
        // into waresid "5" and price "600". Non-zero codes go to handleDoPayErrorCode.
        JJRouterManager.addCallback(
                10152,
                new IGeneralCallback() {
                    @Override
                    public void onMsgResp(int retValue, String result) {
                        if (retValue == 0) {
                            String payInfo = JSONUtils.getString(result, "PayInfo", "");
                            LogUtils.logI(TAG, "payInfo:"+payInfo);
                            Map<String, String> map = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                            // Resolves to the private Map overload, not a recursive call to this
                            // method.
                            doPay(activity, map);
                        } else {
                            handleDoPayErrorCode(retValue, result);
                        }
                    }
                }, true);
    }

    @Override
    public void logout(final Activity activity) {
        super.logout(activity);
        JJRouterManager.handleMessage(
                128,
                231, "");
    }

    @Override
    public void exit(Activity activity) {
        // The quit result is ignored: message 129 is sent with code 0 whatever arg0 holds.
        LenovoGameApi.doQuit(activity,
                new IAuthResult() {
                    @Override
                    public void onFinished(boolean arg0, String arg1) {
                        JJRouterManager.handleMessage(
                                129,
                                0, "");
                    }
                });
    }

    @Override
    public void getGameOnlineTime(Activity context) {
        // Always answers message 133 with code 321.
        JJRouterManager.handleMessage(
                133,
                321, "channel donot support get online time!");
    }

    private void checkJJLogin(final Activity activity, final String authtoken) {
        String parma2Str = getParamForPartnerLogin(authtoken);
        LogUtils.logI(TAG, "loginParams:" + parma2Str);

        // A synchronous non-zero return skips the 10104 callback and is mapped with toRouterCode
        // onto message 122.
        int ret = jjCoreMgr.partnerLogin(parma2Str);
        if (ret == 0) {
            JJRouterManager.addCallback(
                    10104,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int nRetCode, String result) {
                            LogUtils.logI(TAG, "errCode:" + nRetCode + " result:" + result);
                            // For example, 1306 from the server is forwarded as 105 together with
                            // the raw result. Only 0 stores the token and uid, and every other
                            // code passes through unchanged.
                            if (nRetCode == 1 || nRetCode == 1306) {
                                nRetCode = 105; //需要实名制
                            } else if (nRetCode == 0) {
                                mToken = authtoken;
                                channelUid = JSONUtils.getString(result, "PartnerUserID", "");
                            }
                            JJRouterManager.handleMessage(122, nRetCode, result);
                        }
                    }, true);
        } else {
            JJRouterManager.handleMessage(122, ErrorCodes.toRouterCode(ret), "");
        }
    }

    private void checkRealInfo(final Activity activity) {
        // Not real-named gives 301 on message 130; real-named continues to the age request; an SDK
        // failure gives code 1.
        LenovoGameApi.doCheckRealAuth(activity, mToken, new IAuthResult() {
            @Override
            public void onFinished(boolean isSuccess, String token) {
                LogUtils.logI(TAG, "doCheckRealAuth result->ret:" + isSuccess + " data:" + token);
                if (isSuccess) {
                    boolean isReal = String.valueOf(token).equals("1");
                    LogUtils.logI(TAG, "doCheckRealAuth isReal->" + isReal);
                    if (!isReal) {
                        JJRouterManager.handleMessage(
                                130,
                                301, "need auth realname first!");
                        return;
                    } else {
                        requestAge(activity, channelUid);
                    }
                } else {
                    JJRouterManager.handleMessage(
                            130,
                            1, "Channel CheckRealAuth failed!");
                }
            }
        });
    }

    /**
     * Only PartnerID, ProductID, SessionID (the channel auth token) and IsSPA carry values; the
     * other fields are fixed empty strings, zeros or blanks.
     */
    private String getParamForPartnerLogin(String SessionID) {
        JSONObject jsonValue = new JSONObject();
        try {
            jsonValue.put("PartnerUserID", "");
            jsonValue.put("PartnerID", partnerId);
            jsonValue.put("ProductID", productId);
            jsonValue.put("SessionID", SessionID);
            jsonValue.put("Timestamp", "");
            jsonValue.put("MD5", "");
            jsonValue.put("OpenID", "");
            jsonValue.put("Nickname", "");
            jsonValue.put("LoginName", "");
            jsonValue.put("Password", "");
            jsonValue.put("SMSCheckCode", "");
            jsonValue.put("SMSLongCode", "");
            jsonValue.put("SMSAccID", 0);
            jsonValue.put("dwParam1", 0);
            jsonValue.put("dwParam2", 0);
            jsonValue.put("strParam1", "");
            jsonValue.put("strParam2", "");
            jsonValue.put("IsSPA", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonValue.toString();
    }

    /**
     * Sends a JSON body with c and userId through the inherited getRequestFromWeb, and the answer
     * arrives as a Message on requestAgeHandler.
     */
    private void requestAge(Activity activity, String channelUid) {
        JSONObject requestParam = new JSONObject();
        try {
            requestParam.put("c", "checkBalance");
            requestParam.put("userId", channelUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getRequestFromWeb("https://vb.lenovo.com/mobile_check_balance.xhtml", requestParam.toString(), "GET", requestAgeHandler);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread. what 0 carries the
     * response body in obj; 1 and any other value report failure on message 130.
     */
    private Handler requestAgeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                String obj = msg.obj.toString();
                LogUtils.logI(TAG, "requestAge result->ret:" + msg.what + " data:" + obj);
                // A missing code defaults to 1 and is treated as failure.
                int ret = JSONUtils.getInt(obj, "code", 1);
                JSONUtils.getString(obj, "msg", "");
                if (ret == 0) {
                    // A missing age defaults to -1. For example, 17 gives isAdult false, 18 gives
                    // true, and a missing age gives false with age -1.
                    int age = JSONUtils.getInt(obj, "age", -1);
                    JSONObject jsonValue = new JSONObject();
                    try {
                        jsonValue.put("isIgnore", false);
                        jsonValue.put("backOnlineTime", false);
                        jsonValue.put("isAdult", age < 18 ? false : true);
                        jsonValue.put("age", age);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JJRouterManager.handleMessage(130,
                            0, jsonValue.toString());
                } else {
                    JJRouterManager.handleMessage(130,
                            1, "request age failed!");
                }
                break;
            case 1:
                LogUtils.logI(TAG, "requestAge result->ret:" + msg.what);
                JJRouterManager.handleMessage(130,
                        1, "request age failed!");
                break;
            default:
                JJRouterManager.handleMessage(130,
                        1, "request age failed!");
                break;
            }
        }
    };

    /**
     * Keys are case-sensitive ("Exorderno", "appkey"). appkey is passed as the SDK pay key, not as
     * a request parameter.
     */
    private void doPay(final Activity activity, Map<String, String> params) {
        String waresid = params.get("waresid");
        String Exorderno = params.get("Exorderno");
        String price = params.get("price");
        String cpprivateinfo = params.get("cpprivateinfo");
        String appid = params.get("appid");
        String key = params.get("appkey");
        GamePayRequest request = new GamePayRequest();
        try {
            request.addParam("notifyurl", "");
            request.addParam("appid", appid);
            // A missing (null) or non-numeric waresid or price throws here; the catch only prints
            // it, so no message 125 follows.
            request.addParam("waresid", Integer.parseInt(waresid));
            request.addParam("exorderno", Exorderno);
            request.addParam("price", Integer.parseInt(price));
            request.addParam("cpprivateinfo", cpprivateinfo);
            LenovoGameApi.doPay(activity, key, request, new IPayResult() {
                @Override
                public void onPayResult(int resultCode, String signValue, String purchaseJsonString) {
                    // 1001 sends code 0 with the purchase JSON, 1003 sends 202, and any other code
                    // goes to handleChannelDoPayErrorCode.
                    if (1001 == resultCode) {
                        //充值提交
                        JJRouterManager.handleMessage(125, 0, purchaseJsonString);
                    } else if (1003 == resultCode) {
                        //取消
                        JJRouterManager.handleMessage(125, 202, "");
                    } else {
                        //充值失败
                        handleChannelDoPayErrorCode(resultCode, "支付失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
