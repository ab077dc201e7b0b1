/*
 * Connects the SharkOpenPlatform SDK to the JJ router channel contract. initInApplication starts
 * the SDK from an appId/appKey JSON config, and onCreate reads the partner and product ids from
 * manifest meta-data. channelLogin runs the SDK login, then trades the returned uid and session
 * for a partner login through jjCoreMgr. doPay places an order through jjCoreMgr, parses the
 * server's PayInfo string and passes it to the SDK's uniPay. Most results go back as
 * JJRouterManager.handleMessage(id, code, text) calls rather than return values, and the uid that
 * login stores is what later pay calls send.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.blackshark.floatview.listener.OnExitListener;
import com.blackshark.gamecenter.sdk.OnInitProcessListener;
import com.blackshark.gamecenter.sdk.OnLoginProcessListener;
import com.blackshark.gamecenter.sdk.OnPayProcessListener;
import com.blackshark.gamecenter.sdk.SharkOpenPlatform;
import com.blackshark.gamecenter.sdk.entry.GameRoleInfo;
import com.blackshark.gamecenter.sdk.entry.SharkAccountInfo;
import com.blackshark.gamecenter.sdk.entry.SharkBuyInfo;
import com.blackshark.gamecenter.sdk.entry.SharkGameInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

/**
 * Instance fields carry session state between asynchronous SDK callbacks and later calls, so
 * onCreate, then channelLogin, then doPay or uploadUserInfo is the order the code relies on.
 */
public class TKOnlineChannelHeiSha extends ChannelAbstract {
    private String TAG = "TK_OnlineChannelHeiSha";

    /**
     * Both stay 0 until onCreate reads them from meta-data; getInt falls back to the current value
     * when a key is missing.
     */
    private int partnerId;
    private int productId;

    private String heiShaAppID;
    /**
     * Set only on a successful SDK login and null before it; it is sent as PartnerUserID, OpenID
     * and chl_uid.
     */
    private String uid;
    /**
     * The role fields hold the last values parsed by uploadUserInfo, or "" when a key is absent.
     */
    private String roleName = "";
    private String roleId = "";
    private String roleLevel = "";
    private String serverName = "";
    private String serverId = "";
    private String rolePower = "";

    /**
     * Kept from channelLogin so that uploadUserInfo can pass an activity to submitRoleInfo.
     */
    private Activity loginActivity;

    /**
     * Holds CMFlag from a successful partner login result, or -1 when the result lacks it.
     */
    private int realInfoStatus;

    /**
     * Builds the JSON body for jjCoreMgr.partnerLogin; only the uid, the two ids and the session
     * carry data, and the other fields are empty strings, zero or true.
     */
    private String getParamForPartnerLogin(String uid, String seesionId){
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("PartnerUserID", uid);
            postParam.put("PartnerID", partnerId);
            postParam.put("ProductID", productId);
            postParam.put("SessionID", seesionId);
            postParam.put("Timestamp", "");
            postParam.put("MD5", "");

            postParam.put("OpenID", uid);
            postParam.put("Nickname", "");
            postParam.put("LoginName", "");
            postParam.put("Password", "");

            postParam.put("SMSCheckCode", "");
            postParam.put("SMSLongCode", "");
            postParam.put("SMSAccID", 0);

            postParam.put("dwParam1", 0);
            postParam.put("dwParam2", 0);
            postParam.put("strParam1", "");
            postParam.put("strParam2", "");
            postParam.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return postParam.toString();
    }


    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Returns false for every type, so no optional feature is reported as supported.
        return false;
    }

    @Override
    public void authRealName(Activity act) {
        super.authRealName(act);
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!" );
    }

    @Override
    public void channelLogin(final Activity act, int loginType) {
        // Stored before the login starts so that later role uploads can use the same activity.
        loginActivity = act;
        jjCoreMgr.setLoginType(0);
        // The SDK login is started on the activity's UI thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharkOpenPlatform.getInstance().login(act, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int i, SharkAccountInfo sharkAccountInfo) {
                        LogUtils.logI(TAG, "channel login code. resultCode:" +i);
                        int loginCode = 0;
                        // Code 0 hands off to loginInJJ, which reports message 122 itself, so
                        // loginCode stays 0 and nothing is sent here; 2 maps to 103, 6 to 102 and
                        // any other code to 1.
                        switch (i) {
                            case 0:
                                uid = sharkAccountInfo.getUid();
                                String sessionId = sharkAccountInfo.getSession();
                                LogUtils.logI(TAG, "uid:" +uid + " session:" +sessionId);
                                loginInJJ(act, uid, sessionId);
                                break;
                            case 2:
                                loginCode = 103;
                                break;
                            case 6:
                                loginCode = 102;
                                break;
                            default:
                                loginCode = 1;
                                break;
                        }
                        // This guard keeps a successful login from being reported twice.
                        if (loginCode != 0) {
                            JJRouterManager.handleMessage(122, loginCode, "");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void doPay(final Activity act, final String orderInfo_, int payType) {
        // On a failed check the order is rejected with 125/5 before any order is placed; the Ref's
        // contents are not used.
        if (!ParamChecker.checkOrderParam(orderInfo_, new Ref<String>())) {
            JJRouterManager.handleMessage(125, 5, "param error");
            return;
        }

        // Pay type 2 is added, then {"chl_uid": uid}; if no login has happened, uid is null and
        // JSONObject.put drops the key, leaving "{}".
        String orderInfo = appendPartnerPayType(orderInfo_, 2);
        JSONObject extParam = new JSONObject();
        try {
            extParam.put("chl_uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        orderInfo = appendPartnerUserInfoParam(orderInfo, extParam.toString());
        LogUtils.logI(TAG, "placeOrderParam: " + orderInfo);
        // A return of 0 means the order request went out and its answer will arrive on callback
        // 10152; any other value is mapped through ErrorCodes.toChannelCode and reported on 125.
        final int ret = jjCoreMgr.placeOrder(orderInfo, 6);
        if (ret == 0) {
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    if (errCode == 0) {
                        // PayInfo is an &-joined key=value string, e.g. "app_id=a&buynum=1"
                        // becomes {app_id=a, buynum=1}, which the private doPay overload maps onto
                        // SharkBuyInfo.
                        final String orderInfo = JSONUtils.getString(result, "PayInfo", "");
                        Map<String, String> payMap = SimpleCmdUtils.parseParams(orderInfo, "&", "=");
                        LogUtils.logI(TAG, "return map:" + payMap);
                        doPay(act, payMap);
                    } else {
                        handleDoPayErrorCode(errCode, result);
                    }
                }
            }, true);
        } else {
            JJRouterManager.handleMessage(125, ErrorCodes.toChannelCode(ret), "");
        }
    }

    @Override
    public void exit(final Activity act) {
        super.exit(act);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK exit listener reports 129/0 when it returns 2 and 129/1 for any other
                // value.
                SharkOpenPlatform.getInstance().appExit(act, new OnExitListener() {
                    @Override
                    public void onExit(int i) {
                        if (i == 2)   {
                            JJRouterManager.handleMessage(129, 0, "");
                        } else {

                            JJRouterManager.handleMessage(129, 1, "" );
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getGameOnlineTime(Activity act) {
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!" );
    }

    @Override
    public void getRealNameInfo(Activity act) {
        super.getRealNameInfo(act);
        // Whatever the user's state, this reports 130/0 with the fixed payload {"isIgnore":true}.
        JSONObject rrealnameJson = new JSONObject();
        try {
            rrealnameJson.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, rrealnameJson.toString() );
    }

    @Override
    public void initInApplication(Application app, String data) {
        super.initInApplication(app, data);
        // Reset first so that a failed parse does not leave an id from an earlier call.
        heiShaAppID = "";
        LogUtils.logI(TAG, "heisha initInApplication...");

        String heishaAppKey;
        try {
            // Malformed JSON, or an empty or missing appId or appKey, reports 120/5 and the SDK is
            // not initialized.
            JSONObject configJson = new JSONObject(data);
            heiShaAppID = configJson.optString("appId", "");
            heishaAppKey = configJson.optString("appKey", "");
        } catch (JSONException e) {
            LogUtils.logI(TAG, "heisha initInApplication error...");
            LogUtils.logI(TAG, e.getMessage());
            e.printStackTrace();
            JJRouterManager.handleMessage(120, 5, "");
            return;
        }
        if (StringUtils.isEmptyString(heiShaAppID) || StringUtils.isEmptyString(heishaAppKey)) {
            JJRouterManager.handleMessage(120, 5, "");
        } else {
            LogUtils.logI(TAG, "heiShaAppID:" + heiShaAppID);
            SharkGameInfo gameInfo = new SharkGameInfo();
            gameInfo.setAppId(heiShaAppID);
            gameInfo.setAppKey(heishaAppKey);

            String pkgName = app.getPackageName();
            LogUtils.logE(TAG, "package name:" + pkgName);
            // Success is reported only from finishInitProcess, whose list and int arguments are
            // not examined, so every completion reports 120/0.
            SharkOpenPlatform.init(app, gameInfo, new OnInitProcessListener() {
                @Override
                public void onSharkSplashEnd() {
                }

                @Override
                public void finishInitProcess(List<String> list, int i) {
                    Log.i(TAG, "heiSha channel init success");
                    JJRouterManager.handleMessage(120, 0, "");
                }
            });
        }
    }

    @Override
    public void initInSplashActivity(Activity act) {
        super.initInSplashActivity(act);
        // Reports 121/0 at once, with no SDK call.
        JJRouterManager.handleMessage(121, 0, "");
    }

    /**
     * Called from the SDK login success path; partnerLogin runs asynchronously and its answer
     * arrives on callback 10104, which reports on 122 like channelLogin does.
     */
    public void loginInJJ(Context ctx, String uid, String sessionId) {
        String loginParams = getParamForPartnerLogin(uid, sessionId);
        LogUtils.logI(TAG, "loginParams:" + loginParams );
        int ret = jjCoreMgr.partnerLogin(loginParams);
        if (ret == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "errCode:" + errCode +" result:"+ result);
                    // Other error codes are passed through unchanged
                    int channelRet = errCode;
                    // For example, errCode 1306 is reported as 105, and errCode 0 with result
                    // {"CMFlag":1} sets realInfoStatus to 1 and reports 0.
                    if (1 == errCode
                            || 1306 == errCode) {
                        channelRet = 105;
                    } else if (errCode == 0) {
                        realInfoStatus = JSONUtils.getInt(result, "CMFlag", -1);
                    }
                    JJRouterManager.handleMessage(122, channelRet, result);
                }
            }, true);
        } else {
            // A partnerLogin call that fails synchronously is reported here and no callback is
            // registered.
            JJRouterManager.handleMessage(122, ErrorCodes.toChannelCode(ret), "");
        }
    }

    @Override
    public void logout(Activity act) {
        super.logout(act);
        // Only reports 128/231; the SDK is not asked to log out.
        JJRouterManager.handleMessage(128, 231, "");
    }

    @Override
    public void onCreate(Activity act) {
        super.onCreate(act);
        // Missing meta-data keys leave the earlier values, which are 0 on first use.
        Bundle bundle = PackageUtils.getApplicationMetaData(act);
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends the user-agreed signal to the SDK on the UI thread on every onCreate.
                SharkOpenPlatform.getInstance().onUserAgreed(act);
            }
        });
    }

    @Override
    public void uploadUserInfo(String roleInfo) {
        super.uploadUserInfo(roleInfo);
        try {
            // The keys areaId and areaName fill the server fields, and power fills rolePower.
            JSONObject json = new JSONObject(roleInfo);

            roleId = json.optString("roleId", "");
            roleLevel = json.optString("roleLevel", "");
            roleName= json.optString("roleName", "");

            serverId = json.optString("areaId", "");
            serverName = json.optString("areaName", "");

            rolePower = json.optString("power", "");

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setRoleId(roleId);
            gameRoleInfo.setRoleName(roleName);
            // roleLevel must be numeric, so a missing level ("") throws NumberFormatException and
            // reports 126/1; power is parsed as an int, so a value like "3000000000" also fails
            // the whole upload, while an empty power becomes 0.
            gameRoleInfo.setRoleLevel(Long.parseLong(roleLevel));
            gameRoleInfo.setRolePower(TextUtils.isEmpty(rolePower) ? 0L : Integer.parseInt(rolePower));

            gameRoleInfo.setRoleServerId(serverId);
            gameRoleInfo.setRoleServerName(serverName);

            // Zone id and name are always sent as "0".
            gameRoleInfo.setRoleZoneId("0");
            gameRoleInfo.setRoleZoneName("0");

            // Success is reported as soon as submitRoleInfo returns, since no SDK result callback
            // is used.
            SharkOpenPlatform.getInstance().submitRoleInfo(loginActivity, gameRoleInfo);

            JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            LogUtils.logI(TAG, e.getMessage());
            e.printStackTrace();

            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }

    }

    /**
     * Adds chl_uid to a pay result JSON, e.g. {"code":0} with uid "u1" gives
     * {"code":0,"chl_uid":"u1"}; input that is not valid JSON returns "".
     */
    public String appendChannelUid(String payResultStr, int payType) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(payResultStr);
            jsonObject.put("chl_uid", uid);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * String fields missing from the map are passed on as null, but a missing or non-numeric
     * total_amount or buynum makes Integer.parseInt throw, so 125/5 is reported and uniPay is
     * never called.
     */
    private void doPay(final Activity act, Map<String, String> payMap) {
        final SharkBuyInfo payParams = new SharkBuyInfo();

        try {
        payParams.setAppId(payMap.get("app_id"));
        payParams.setProductId(payMap.get("product_code"));
        payParams.setProductName(payMap.get("product_body"));
        payParams.setProductDesc(payMap.get("product_detail"));
        payParams.setPrice(Integer.parseInt(payMap.get("total_amount")));
        payParams.setOrderId(payMap.get("out_trade_no"));
        payParams.setPayNotifyUrl(payMap.get("notify_url"));
        payParams.setUid(uid);

        payParams.setTimeStart(payMap.get("time_start"));
        payParams.setTimeExpire(payMap.get("time_expire"));

        payParams.setSign(payMap.get("sign"));
        payParams.setBuyNum(Integer.parseInt(payMap.get("buynum")));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logI(TAG, payParams.toString());
            LogUtils.logE(TAG, "exception:" + e.getMessage());
            JJRouterManager.handleMessage(125, 5, "");
            return;
        }
        // uniPay is started on the UI thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharkOpenPlatform.getInstance().uniPay(act, payParams, new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int i) {
                        LogUtils.logI(TAG, "code:" + i);
                        // SDK code 0 reports 125/0, 1 reports 202, 3 reports 201 and 9 reports
                        // 203; any other code goes to handleChannelDoPayErrorCode.
                        switch (i) {
                            case 0:
                                JJRouterManager.handleMessage(125, 0, "");
                                break;
                            case 1:
                                JJRouterManager.handleMessage(125, 202, "");
                                break;
                            case 3:
                                JJRouterManager.handleMessage(125, 201, "");
                                break;
                            case 9:
                                JJRouterManager.handleMessage(125, 203, "");
                                break;
                            default:
                                handleChannelDoPayErrorCode(i, "支付失败");
                                break;
                        }
                    }
                });
            }
        });
    }
}
