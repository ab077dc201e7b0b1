/*
 * Bridges the host channel framework to the GSCPubCommon game SDK: login, payment, logout, account
 * closing, role reporting and lifecycle events are forwarded to the SDK, and each SDK callback is
 * turned into a JJRouterManager.handleMessage result. initInApplication must run first, reading
 * appId, appKey, merchantId and serverId from the params JSON; onCreate then initializes the SDK
 * with them and registers the account-invalid listener. Login stores the channel uid and user name
 * in static fields, passes the uid and access token to jjCoreMgr.partnerLogin, and starts the SDK
 * heartbeat once the 10104 callback reports 0. doPay places an order through jjCoreMgr, then feeds
 * the 10152 callback's PayInfo into the SDK pay call, which also needs the stored uid and
 * roleName.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;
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

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.gsc.pub.GSCPubCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.AppConfigHelper;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

public class TKOnlineChannelBiLiBiLi extends ChannelAbstract {
    private static final String TAG = "TK_OnlineChannelBiLiBiLi";

    /**
     * Set in onCreate; the account-invalid listener stops the heartbeat on it, so it stays null
     * until onCreate has run.
     */
    private Activity mActivity;

    /**
     * Channel credentials filled by initInApplication from the params JSON, read with a null
     * default; they are empty strings until then, and onCreate passes them to SDK init.
     */
    private String appId = "";
    private String appKey = "";
    private String merchantId = "";
    private String serverId = "";

    /**
     * Static, so the uid and user name from the latest successful channel login outlive this
     * instance; doPay parses userId as a long, and uploadUserInfo falls back to userName when no
     * role name is given.
     */
    private static String userId = "";
    private static String userName = "";
    /**
     * Set by uploadUserInfo and passed to every SDK pay call, so it is empty until a role has been
     * reported.
     */
    private static String roleName = "";

    /**
     * Registers the listener for the SDK's account-invalid event; when it fires, the heartbeat is
     * stopped and the host gets 122/101. It is called from both init callbacks, so the listener is
     * registered whether init succeeds or fails.
     */
    public void accountCallBack() {

        GSCPubCommon.getInstance().setAccountListener(new AccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                LogUtils.logI(TAG, "swich user,need relogin");
                GSCPubCommon.getInstance().stopHeart(mActivity);
                JJRouterManager.handleMessage(122, 101, "need relogin");
            }
        });

    }

    /**
     * Set only from the init callbacks; a failed init leaves it false, so the next onCreate calls
     * SDK init again.
     */
    private boolean isInit = false;
    /**
     * Kept in a field and replaced on each closeAccount call.
     */
    private JSONArray jsonArray;

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum pFeatrue) {
        boolean flag = false;
        switch (pFeatrue) {
            case SUPPORT_LOGOUT:
                flag = true;
                break;
            case SUPPORT_CLOSE_ACCOUNT:
                flag = true;
                break;
            default:
                break;
        }
        return flag;
    }

    @Override
    public void logout(final Activity activity) {
        super.logout(activity);
        jjCoreMgr.setUserState(0);

        GSCPubCommon.getInstance().logout(new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                GSCPubCommon.getInstance().stopHeart(activity);
                JJRouterManager.handleMessage(128, 0, "");
            }

            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {
                JJRouterManager.handleMessage(128, 1, "");
            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {
                JJRouterManager.handleMessage(128, 1, "");
            }
        });
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        mActivity = activity;
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);

        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);

        // Skipped once a previous init succeeded. The exit listener given here stops the
        // heartbeat, reports 122/106, finishes the activity and ends the process.
        if (!isInit) {
            GSCPubCommon.getInstance().init(activity,
                    merchantId, appId,
                    serverId, appKey, new InitCallbackListener() {
                        @Override
                        public void onFailed() {
                            accountCallBack();
                            isInit = false;
                        }

                        @Override
                        public void onSuccess() {
                            accountCallBack();
                            isInit = true;
                        }
                    }, new ExitCallbackListener() {

                        @Override
                        public void onExit() {
                            GSCPubCommon.getInstance().stopHeart(activity);
                            JJRouterManager.handleMessage(122, 106, "");
                            activity.finish();
                            System.gc();
                            System.exit(0);
                            Process.killProcess(Process.myPid());
                        }
                    }
            );
        }
    }

    @Override
    public void onResume(Activity activity) {
        GSCPubCommon.getInstance().appOnline(activity);
    }

    @Override
    public void onStop(Activity activity) {
        GSCPubCommon.getInstance().appOffline(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        GSCPubCommon.getInstance().appDestroy(activity);
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("isIgnore", true);

        }catch (Exception e){
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, jsonObject.toString());
    }

    @Override
    public void exit(final Activity activity) {
        GSCPubCommon.getInstance().exit(new ExitCallbackListener() {

            @Override
            public void onExit() {
                GSCPubCommon.getInstance().stopHeart(activity);
                JJRouterManager.handleMessage(129, 0, "");
            }
        });
    }

    @Override
    public void closeAccount(final Activity activity, String param) {
        LogUtils.logI(TAG, "param:" + param);
        if(TextUtils.isEmpty(param)) {
            LogUtils.logI(TAG, "param is empty...");
            JJRouterManager.handleMessage(134, 1, "参数错误");
            return;
        }
        try{
            jsonArray = new JSONArray(param);
        }catch (Exception e){
            LogUtils.logI(TAG, "JSONArray params error..." + e.getMessage());
            JJRouterManager.handleMessage(134, 1, "参数错误");
            return;
        }

        // Built even for an empty array, in which case the SDK receives "[]".
        List<JSONObject> resultJson = new ArrayList<>();
        if(jsonArray != null) {
            for(int i=0;i<jsonArray.length();i++){
                try{
                    JSONObject item = jsonArray.getJSONObject(i);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("role_name",item.get("role_name"));
                    jsonObject.put("server_name",item.get("server_name"));
                    jsonObject.put("level",item.get("level"));
                    jsonObject.put("time",item.get("time"));
                    resultJson.add(jsonObject);
                }catch (Exception e){
                    LogUtils.logE(TAG, "jsonObject get param error..." + e.getMessage());
                    JJRouterManager.handleMessage(134, 1, "参数错误");
                    return;
                }
            }
        }else{
            LogUtils.logI(TAG, "jsonObject get param error...");
            JJRouterManager.handleMessage(134, 1, "参数错误");
        }
        Log.e(TAG, "resultJson:"+resultJson);
        GSCPubCommon.getInstance().closeAccountWithUserInfo(resultJson.toString(), new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The SDK reply is JSON text under data; enabled is read as a string, so only
                // exactly "true" goes on to the logout, and a missing key or bad JSON lands in the
                // catch and reports 134/1 with empty text.
                String data = bundle.getString("data");

                try {
                    JSONObject obj = new JSONObject(data);
                    String enabled = obj.getString("enabled");
                    String voucher_no = obj.getString("voucher_no");
                    LogUtils.logI(TAG, "enabled:" + enabled + " voucherNo:" + voucher_no);
                    if ("true".equals(enabled)) {
                        LogUtils.logI(TAG, "bilibili closeAccountWithUserInfo success!");
                        // After the account is closed the session is logged out; every outcome of
                        // this logout resets the user state, stops the heartbeat, reports the
                        // closure as 134/0 and sends 122/101, with only the message differing when
                        // logout fails.
                        GSCPubCommon.getInstance().logout(new CallbackListener() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                LogUtils.logI(TAG, "closeAccount success and logout success!");
                                jjCoreMgr.setUserState(0);
                                GSCPubCommon.getInstance().stopHeart(activity);
                                JJRouterManager.handleMessage(134, 0, "注销成功");
                                JJRouterManager.handleMessage(122, 101, "注销成功");
                            }

                            @Override
                            public void onFailed(BSGameSdkError bsGameSdkError) {
                                LogUtils.logI(TAG, "closeAccount success but logoutFailed bsGameSdkError:" + bsGameSdkError.getErrorMessage());
                                jjCoreMgr.setUserState(0);
                                GSCPubCommon.getInstance().stopHeart(activity);
                                JJRouterManager.handleMessage(134, 0, "注销成功");
                                JJRouterManager.handleMessage(122, 101, "登出错误");
                            }

                            @Override
                            public void onError(BSGameSdkError bsGameSdkError) {
                                LogUtils.logI(TAG, "closeAccount success but logoutFailed bsGameSdkError:" + bsGameSdkError.getErrorMessage());
                                jjCoreMgr.setUserState(0);
                                GSCPubCommon.getInstance().stopHeart(activity);
                                JJRouterManager.handleMessage(134, 0, "注销成功");
                                JJRouterManager.handleMessage(122, 101, "登出错误");
                            }
                        });
                    } else {
                        LogUtils.logI(TAG, "bilibili closeAccountWithUserInfo no support!");
                        // Any enabled value other than "true" reports 134/1 without logging out.
                        JJRouterManager.handleMessage(134, 1, "不支持登出");
                    }

                } catch (Exception e) {
                    JJRouterManager.handleMessage(134, 1, "");
                }
            }

            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {
                LogUtils.logI(TAG, "closeAccountWithUserInfo onFailed:" + bsGameSdkError.getErrorMessage() + " " + bsGameSdkError.getErrorCode());
                JJRouterManager.handleMessage(134, 1, "");
            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {
                LogUtils.logI(TAG, "closeAccountWithUserInfo onError:" + bsGameSdkError.getErrorMessage() + " " + bsGameSdkError.getErrorCode());
                JJRouterManager.handleMessage(134, 1, "");
            }
        });
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
    }

    /**
     * Overwritten from manifest meta-data in onCreate and sent as PartnerID and ProductID in the
     * partner-login JSON, so a login before onCreate would send the int default 0.
     */
    private int partnerId;
    private int productId;

    @Override
    public void channelLogin(final Activity activity, int partnerId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jjCoreMgr.setUserState(0);
                GSCPubCommon.getInstance().login(new CallbackListener() {
                    @Override
                    public void onError(BSGameSdkError bsGameSdkError) {
                        LogUtils.logI(TAG, "channel login error.errCode:" + bsGameSdkError.getErrorCode() + " errMsg:" + bsGameSdkError.getErrorMessage());
                        handleChannelLoginErrorCode(bsGameSdkError.getErrorCode(), bsGameSdkError.getErrorMessage());
                    }

                    @Override
                    public void onFailed(BSGameSdkError bsGameSdkError) {
                        LogUtils.logI(TAG, "channel login faied.errCode:" + bsGameSdkError.getErrorCode() + " errMsg:" + bsGameSdkError.getErrorMessage());
                        if (bsGameSdkError.getErrorCode() == 6002) {
                            JJRouterManager.handleMessage(122, 102, bsGameSdkError.getErrorMessage());
                        } else {
                            handleChannelLoginErrorCode(bsGameSdkError.getErrorCode(), bsGameSdkError.getErrorMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Bundle bundle) {
                        // Stored statically before the host login, so doPay can later parse the
                        // uid as the payer's numeric id.
                        userId = bundle.getString("uid");
                        userName = bundle.getString("username");
                        String sth = bundle.getString("access_token");
                        checkJJLogin(activity, userId, sth);
                    }
                });
            }
        });
    }

    @Override
    public void doPay(final Activity activity, String params, int pushType) {
        Ref<String> orderIdRef = new Ref<String>();
        if (!ParamChecker.checkPayParams(params, orderIdRef)) {
            JJRouterManager.handleMessage(125, 5, "param error");
            return;
        }

        String placeOrderParam = appendPartnerPayType(params, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        int pRet = jjCoreMgr.placeOrder(placeOrderParam, 6);
        if (pRet == 0) {
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int pErrCode, String pData) {
                    if (pErrCode == 0) {
                        String payInfo = JSONUtils.getString(pData, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        Map<String, String> mapRet = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, mapRet);
                    } else {
                        handleDoPayErrorCode(pErrCode, pData);
                    }
                }
            }, true);
        } else {
            JJRouterManager.handleMessage(125, ErrorCodes.toErrorCode(pRet), "");
        }
    }

    /**
     * Reads the SDK order fields from the PayInfo map; total_fee, game_money and userId must be
     * numeric text, else a NumberFormatException is thrown before the SDK is called, so a
     * successful login must come first. serverId comes from the channel params and roleName is the
     * last value uploadUserInfo stored.
     */
    private void doPay(final Activity activity, Map<String, String> map) {
        String out_trade_no = map.get("out_trade_no");
        String subject = map.get("subject");
        int total_fee = Integer.parseInt(map.get("total_fee"));
        int game_money = Integer.parseInt(map.get("game_money"));
        String body = map.get("body");
        String extension_info = map.get("extension_info");
        String notify_url = map.get("notify_url");
        String order_sign = map.get("order_sign");

        long uin = Long.parseLong(userId);
        GSCPubCommon.getInstance().pay(
                uin,
                userName,
                roleName,
                serverId,
                total_fee,
                game_money,
                out_trade_no,
                subject,
                body,
                extension_info,
                notify_url,
                order_sign,
                new OrderCallbackListener() {

                    @Override
                    public void onSuccess(String pOrderId, String pResult) {
                        JJRouterManager.handleMessage(125, 0, "");
                    }

                    @Override
                    public void onFailed(String pOrderId, BSGameSdkError bsGameSdkError) {
                        LogUtils.logI(TAG, "channel pay failed.errCode:" + bsGameSdkError.getErrorCode() + " errMsg:" + bsGameSdkError.getErrorMessage());
                        // SDK codes 7005 and 7004 become 125 with 206 and 203, and -5 becomes
                        // 125/1 with an order-sign message; any other failure goes to
                        // handleChannelDoPayErrorCode, as every onError does.
                        if (bsGameSdkError.getErrorCode() == 7005) {
                            JJRouterManager.handleMessage(125, 206, "");
                        } else if (bsGameSdkError.getErrorCode() == 7004) {
                            JJRouterManager.handleMessage(125, 203, "");
                        } else if (bsGameSdkError.getErrorCode() == -5) {//订单加签异常
                            JJRouterManager.handleMessage(125, 1, "order sign error");
                        } else {
                            handleChannelDoPayErrorCode(bsGameSdkError.getErrorCode(), bsGameSdkError.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(String pOrderId, BSGameSdkError bsGameSdkError) {
                        handleChannelDoPayErrorCode(bsGameSdkError.getErrorCode(), bsGameSdkError.getErrorMessage());
                    }
                });
    }

    @Override
    public void initInApplication(Application application, String params) {
        super.initInApplication(application, params);
        upLoadMsgTag = TAG;
        // The raw params are kept in AppConfigHelper before validation, so they are cached even
        // when init then reports failure.
        AppConfigHelper.cachedValue = params;
        LogUtils.logI(TAG, "bilibili version:" + "5.9.0");
        appId = JSONUtils.getString(params, "appId", null);
        appKey = JSONUtils.getString(params, "appKey", null);
        merchantId = JSONUtils.getString(params, "merchantId", null);
        serverId = JSONUtils.getString(params, "serverId", null);

        if (StringUtils.isEmptyString(appId) || StringUtils.isEmptyString(appKey)) {
            JJRouterManager.handleMessage(120, 5, "");
            return;
        }

        GSCPubCommon.applicationAttach(application);
        JJRouterManager.handleMessage(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        JJRouterManager.handleMessage(121, 0, "");
    }


    // bilibli 上传角色信息
    @Override
    public void uploadUserInfo(String userInfoJsonStr) {
        super.uploadUserInfo(userInfoJsonStr);
        try {
            LogUtils.logI(TAG, "userInfo:" + userInfoJsonStr);
            JSONObject jo = new JSONObject(userInfoJsonStr);
            String uInfoType = jo.optString("type");
            roleName = jo.optString("roleName");
            if (StringUtils.isEmptyString(roleName)) {
                roleName = userName;
            } else {
                roleName = jo.optString("roleName");
            }

            String roleId = jo.optString("roleId");
            // 1.进入游戏
            if (uInfoType.equals("enterServer")) {
                GSCPubCommon.getInstance().notifyZone(serverId, "bilibili" + "区", roleId, roleName);
            }

            // 2 创建角色；
            if (uInfoType.equals("createRole")) {
                GSCPubCommon.getInstance().createRole(roleName, roleId);
            }
            JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
        }catch (Exception e){
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }

    }

    /**
     * Sends the uid and access token to jjCoreMgr.partnerLogin. A nonzero return is mapped through
     * ErrorCodes and reported as 122 immediately; otherwise the 10104 callback result is forwarded
     * as 122, with codes 1 and 1306 rewritten to 105 and code 0 starting the SDK heartbeat that
     * logout, exit and account events later stop.
     */
    private void checkJJLogin(final Activity activity, String accountId, String pAuthorizeCode) {
        String partnerLoginParams = getParamForPartnerLogin(accountId, pAuthorizeCode);
        // the login params carry the channel access token, so only the user id is logged
        LogUtils.logI(TAG, "loginParams ready, partnerUserId:" + accountId);
        int ret = jjCoreMgr.partnerLogin(partnerLoginParams);
        if (ret == 0) {
            JJRouterManager.addCallback(10104,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int errCode, String result) {
                            LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
                            if (errCode == 1 || errCode == 1306) {
                                errCode = 105;
                            } else if (errCode == 0) {
                                GSCPubCommon.getInstance().startHeart(activity);
                            }
                            JJRouterManager.handleMessage(122, errCode, result);
                        }
                    }, true);

        } else {
            JJRouterManager.handleMessage(122, ErrorCodes.toErrorCode(ret), "");
        }
    }

    /**
     * As called from checkJJLogin, the first argument is the channel uid and the second the access
     * token: the uid fills both PartnerUserID and OpenID, and the token goes into strParam1.
     * Unused fields are sent as empty strings or 0, and IsSPA is always true. A JSONException
     * would leave a partly filled object, which is still returned.
     */
    private String getParamForPartnerLogin(String pAuthorizeCode, String pOpenId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("PartnerUserID", pAuthorizeCode);
            jo.put("PartnerID", partnerId);
            jo.put("ProductID", productId);

            jo.put("SessionID", "");
            jo.put("Timestamp", "");
            jo.put("MD5", "");

            jo.put("OpenID", pAuthorizeCode);
            jo.put("Nickname", "");
            jo.put("LoginName", "");
            jo.put("Password", "");
            jo.put("SMSCheckCode", "");
            jo.put("SMSLongCode", "");

            jo.put("SMSAccID", 0);
            jo.put("dwParam1", 0);
            jo.put("dwParam2", 0);
            jo.put("strParam1", pOpenId);
            jo.put("strParam2", "");
            jo.put("IsSPA", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
