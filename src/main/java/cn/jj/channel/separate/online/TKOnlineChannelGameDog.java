/*
 * Connects the GDsdk channel to the ChannelAbstract lifecycle and reports each result as a numeric
 * message through JJRouterManager.handleMessage. Configuration is read in initInApplication and
 * onCreate, and the SDK is initialised and permissions requested in initInSplashActivity, so that
 * order of calls is needed. Login runs from the GDsdk login callback into checkJJLogin, which
 * hands the channel id and token to jjCoreMgr.partnerLogin and relays the asynchronous answer
 * registered under callback 10104. Payment places an order through jjCoreMgr, parses the returned
 * PayInfo string and calls GDsdk.pay with the role stored by uploadUserInfo. Real-name state set
 * at login is cached in realInfoStatus for getRealNameInfo.
 */
package cn.jj.channel.separate.online;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.sdkcomtools.utils.ToastUtils;

import gamedog.sdk.activity.GDActivityManager;
import gamedog.sdk.bean.GDRole;
import gamedog.sdk.bean.GdRealNameVerificationInfo;
import gamedog.sdk.bean.InfoBean;
import gamedog.sdk.listen.OnChangeUserListener;
import gamedog.sdk.listen.OnExiteListener;
import gamedog.sdk.listen.OnLoggingListener;
import gamedog.sdk.listen.OnLoggingOutListener;
import gamedog.sdk.listen.OnPayListener;
import gamedog.sdk.listen.OnRealNameVerificationListener;
import gamedog.sdk.manager.GDsdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigHelper;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

public class TKOnlineChannelGameDog extends ChannelAbstract {
    private final static String TAG = "TK_OnlineChannelGameDog";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
     * answer to that request.
     */
    private final static int PERMISSIONS_REQUEST_CODE = 1002;

    /**
     * Filled from the initParam JSON in initInApplication and passed to GDsdk.initSdk in
     * channelInit; if the splash step runs first, the SDK gets the initial values.
     */
    private String appId = "";
    private String appKey = "";
    /**
     * Read from manifest meta-data in onCreate and sent as PartnerID and ProductID in the partner
     * login JSON; they stay 0 when the keys are absent.
     */
    private int partnerId;
    private int productId;

    /**
     * -1 until a login succeeds, 1 when age is unknown, 2 for a minor, 3 for an adult;
     * getRealNameInfo maps each value to its reply.
     */
    private int realInfoStatus = -1;
    /**
     * Last role JSON accepted by uploadUserInfo; null until then, and the private doPay refuses to
     * pay while it is null.
     */
    private JSONObject userRoleObj;

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        // The current field value is the default, so a missing key or one that is not stored as an
        // integer leaves 0.
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);

        // 注册切换账号监听
        GDsdk.setChangeUserListen(new OnChangeUserListener() {
            @Override
            public void OnChangeUser() {
                LogUtils.logI(TAG, "swich user,need relogin");
                JJRouterManager.handleMessage(122, 101, "need relogin");
            }
        });
    }

    @Override
    public void initInApplication(Application application, String initParam) {
        super.initInApplication(application, initParam);
        // step1 取得初始化配置参数
        AppConfigHelper.cachedValue = initParam;
        // A missing key yields null, which the validity check below treats as invalid.
        appId = JSONUtils.getString(initParam,"appId",null);
        appKey = JSONUtils.getString(initParam,"appKey",null);
        // step2 判断参数有效性
        if (StringUtils.isEmptyString(appId) || StringUtils.isEmptyString(appKey)) {
            // Only validates the values, reporting 5 if either is empty and 0 otherwise; the SDK
            // itself is not initialised here.
            JJRouterManager.handleMessage(120, 5, "");
        } else {
            JJRouterManager.handleMessage(120, 0, "");
        }
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // The SDK is initialised before the permission request is made.
        channelInit(activity);
        requestPermission(activity);
    }

    private void channelInit(Context context) {
        // init sdk
        GDsdk.initSdk(context,appId,appKey);
        // Reported as success as soon as initSdk returns; no SDK callback is awaited.
        JJRouterManager.handleMessage(121, 0, "");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Only SUPPORT_LOGOUT yields true; every other type falls to the default and yields false.
        boolean isSupport = true;
        switch (type){
            case SUPPORT_LOGOUT:
                break;
            default:
                isSupport = false;
                break;
        }
        return isSupport;
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // The SDK login UI is started on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jjCoreMgr.setLoginType(0);
                GDsdk.login(new OnLoggingListener() {
                    public void loggingError(int code, String msg) {
                        // Code 2 is taken as a user cancel and reported as 122/102; any other code
                        // is reported as 122/1.
                        if(code == 2){
                            JJRouterManager.handleMessage(122, 102, "login cancle");
                        }else {
                            LogUtils.logI(TAG, "channel login faied.");
                            JJRouterManager.handleMessage(122, 1, "");

                        }
                    }

                    @Override
                    public void loggingSuccess(InfoBean infoBean) {
                        // A known age decides the status at once, e.g. 17 gives 2 and 18 gives 3;
                        // age 0 or below gives 1 and starts verification.
                        GdRealNameVerificationInfo realnameInfo = infoBean.getRealnameInfo();
                        if (realnameInfo.getAge() > 0 ) {
                            if (realnameInfo.getAge() >= 18) {
                                realInfoStatus = 3;
                            } else {
                                realInfoStatus = 2;
                            }
                        }else {
                            realInfoStatus = 1;
                            // Verification answers asynchronously; realAge repeats the same age
                            // mapping and sends 132/0 whatever the age.
                            GDsdk.verification(new OnRealNameVerificationListener() {
                                @Override
                                public void realAge(int age) {
                                    LogUtils.logI(TAG, "realinfo callback age:" + age);
                                    if (age <= 0) {
                                        realInfoStatus = 1;
                                    } else if (age < 18) {
                                        realInfoStatus = 2;
                                    } else {
                                        realInfoStatus = 3;
                                    }
                                    JJRouterManager.handleMessage(132, 0, "auth realname success!");
                                }
                            });
                        }

                        // The same id becomes both PartnerUserID and OpenID in the login JSON.
                        String userId = String.valueOf(infoBean.getOpenId());
                        String authToken = infoBean.getToken();
                        // Login continues at once, without waiting for any pending verification.
                        checkJJLogin(userId, authToken);
                    }
                });
            }
        });
    }

    private void checkJJLogin(String username, String token) {
        String loginParams = getParamForPartnerLogin(username, token);
        LogUtils.logI(TAG, "loginParams:" + loginParams);

        // A return of 0 means the request was accepted and the real answer comes later through
        // callback 10104; any other value is converted by ErrorCodes.toChannelErrorCode and
        // reported immediately.
        int ret = jjCoreMgr.partnerLogin(loginParams);
        if (ret == 0) {
            // add callback
            JJRouterManager.addCallback(10104, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
                    // errCode 1 and 1306 are both reported as 105, while any other code passes
                    // through unchanged, e.g. 1306 gives 105 and 0 stays 0.
                    int code = (errCode == 1 || errCode == 1306) ? 105 : errCode;
                    JJRouterManager.handleMessage(122, code, result);
                }
            }, true);
        } else {
            // 调用jjCore登录失败
            JJRouterManager.handleMessage(122, ErrorCodes.toChannelErrorCode(ret), "");
        }
    }

    /**
     * Builds the partnerLogin JSON; only the user id, partner, product and session token carry
     * data, and the other fields get empty strings, zeros or true for IsSPA.
     */
    private String getParamForPartnerLogin(String userId, String authToken) {
        JSONObject loginParams = new JSONObject();
        try {
            loginParams.put("PartnerUserID", userId);
            loginParams.put("PartnerID", partnerId);
            loginParams.put("ProductID", productId);

            loginParams.put("SessionID", authToken);
            loginParams.put("Timestamp", "");
            loginParams.put("MD5", "");

            loginParams.put("OpenID", userId);
            loginParams.put("Nickname", "");
            loginParams.put("LoginName", "");
            loginParams.put("Password", "");
            loginParams.put("SMSCheckCode", "");
            loginParams.put("SMSLongCode", "");
            loginParams.put("SMSAccID", 0);
            loginParams.put("dwParam1", 0);
            loginParams.put("dwParam2", 0);
            loginParams.put("strParam1", "");
            loginParams.put("strParam2", "");
            loginParams.put("IsSPA", true);
        } catch (JSONException e) {
            // Every key is a literal and no value is a non-finite number, so put does not throw
            // here; the object built so far would be returned anyway.
            e.printStackTrace();
        }

        return loginParams.toString();
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // The login type is reset before the SDK logout; 128/0 is sent only when the SDK calls
        // back.
        jjCoreMgr.setLoginType(0);
        GDsdk.LoggingOut(new OnLoggingOutListener() {
            public void onLoggingOut() {
                JJRouterManager.handleMessage(128, 0, "");
            }
        });
    }

    @Override
    public void doPay(final Activity activity, String productParam, int type) {
        // step1 参数检验
        Ref<String> refSupportType = new Ref<String>();
        // An invalid product parameter is reported as 125/5 and no order is placed.
        if (!ParamChecker.checkProductParam(productParam, refSupportType)) {
            JJRouterManager.handleMessage(125, 5, "param error");
            return;
        }

        String placeOrderParam = appendPartnerPayType(productParam, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        // As with login, 0 means the order request was accepted and the order result arrives
        // through callback 10152.
        int ret = jjCoreMgr.placeOrder(placeOrderParam, 6);
        if (ret == 0) {
            // add callback
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int ret, String result) {
                    // PayInfo is split on & and then =, e.g. "param=abc&moneny=6" becomes
                    // {param=abc, moneny=6}.
                    if (ret == 0) {
                        // get pay info
                        String jsonPayInfo = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + jsonPayInfo);
                        String delim = "&";
                        String delim1 = "=";
                        Map<String, String> params = SimpleCmdUtils.parseParams(jsonPayInfo, delim, delim1);
                        // This calls the private two-argument overload, not the overriding doPay.
                        doPay(activity, params);
                    } else {
                        // 处理失败
                        handleDoPayErrorCode(ret, result);
                    }
                }

            }, true);
        } else {
            // 调用jjCore失败
            JJRouterManager.handleMessage(125, ErrorCodes.toChannelErrorCode(ret), "");
        }
    }

    /**
     * Reads the pay fields from the parsed PayInfo map; a missing or non-numeric moneny value
     * makes Integer.parseInt throw NumberFormatException.
     */
    private void doPay(final Activity activity, Map<String, String> params) {
        String token = params.get("param");
        String productName = params.get("goodname");
        String desc = params.get("gooddesc");
        int money = Integer.parseInt(params.get("moneny"));
        String extra = params.get("listener");
        // Role fields come from the uploaded role JSON, where optString gives "" and optInt gives
        // 0 for missing keys, so an absent roleLevel is sent as "0".
        if(userRoleObj != null){
            LogUtils.logI(TAG, "userRoleObj:" + userRoleObj.toString());
            GDsdk.pay(token, money,
                    userRoleObj.optString("roleId"),
                    productName,
                    desc,
                    userRoleObj.optString("roleName"),
                    String.valueOf(userRoleObj.optInt("roleLevel")),
                    userRoleObj.optString("areaId"),
                    userRoleObj.optString("areaName"), new OnPayListener() {
                        public void onPayFail(String code, String msg) {

                            LogUtils.logE(TAG, "支付失败,返回: s:" + code + " s1:" + msg);
                            ToastUtils.show(activity, msg, Toast.LENGTH_SHORT);
                            // A failure shows the SDK message as a toast and reports 125/1 with
                            // the SDK code and message.
                            JJRouterManager.handleMessage(125, 1, " s:" + code + " s1:" + msg);
                        }

                        public void onPaySuccess() {
                            JJRouterManager.handleMessage(125, 0, "");
                        }
                    });
        }else {
            LogUtils.logE(TAG, "角色信息未上传");
            // Without uploaded role data no SDK payment starts and 125/1 is reported.
            JJRouterManager.handleMessage(125, 1, "need upload role info!");
        }
    }
    /**
     * isIgnore and backOnlineTime are always false and age is always -1; status 1 is reported as
     * 130/301 without the JSON, and -1, the value before any login, falls to 130/1.
     */
    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("isIgnore", false);
            resultJson.put("backOnlineTime", false);
            switch (realInfoStatus) {
                case 1:
                    JJRouterManager.handleMessage(130, 301, "need auth realname first!");
                    break;
                case 2:
                    resultJson.put("isAdult", false);
                    resultJson.put("age", -1);
                    JJRouterManager.handleMessage(130, 0, resultJson.toString());
                    break;
                case 3:
                    resultJson.put("isAdult", true);
                    resultJson.put("age", -1);
                    JJRouterManager.handleMessage(130, 0, resultJson.toString());
                    break;
                default:
                    JJRouterManager.handleMessage(130, 1, "");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(130, 1, "");
        }
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        LogUtils.logI(TAG, "start auth realName...");
        // Opens the SDK identity certification screen.
        GDActivityManager.JumperIdCertificationActivity(activity);
    }

    /**
     * Always reports 133/321.
     */
    @Override
    public void getGameOnlineTime(Activity activity) {
        //channel donot support this feature
        JJRouterManager.handleMessage(133, 321,
                "channel donot support get online time!");
    }

    @Override
    public void uploadUserInfo(String roleInfo) {
        super.uploadUserInfo(roleInfo);
        try {
            // Invalid JSON throws here, is caught and reported as 126/1, and userRoleObj keeps its
            // previous value.
            userRoleObj = new JSONObject(roleInfo);
            LogUtils.logI(TAG, "userRoleObj:" + userRoleObj.toString());
            // The time is sent in whole seconds as an int, e.g. 12,345,678 ms gives 12,345; vip is
            // read with optInt, so a missing vip is sent as "0".
            GDsdk.setRole(new GDRole(
                    userRoleObj.optString("roleId"),
                    userRoleObj.optString("roleName"),
                    String.valueOf(userRoleObj.optInt("roleLevel")),
                    userRoleObj.optString("areaId"),
                    userRoleObj.optString("areaName"),
                    String.valueOf(userRoleObj.optInt("vip")),
                    (int) (System.currentTimeMillis() / 1000), -1L)
            );
            JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }

    @Override
    public void onResume(Activity activity) {
        // The SDK floating view is shown on resume, hidden on pause and destroyed on destroy;
        // these overrides do not call super.
        GDsdk.showFloatingView(activity);
    }

    @Override
    public void onPause(Activity activity) {
        GDsdk.hideFloatingView();
    }

    @Override
    public void onDestroy(Activity activity) {
        GDsdk.destroyFloatingView(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // The permission result is only logged; nothing depends on whether it was granted.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            LogUtils.logI(TAG, "申请权限返回");
        }
    }

    @Override
    public void exit(Activity activity) {
        // 129/0 is sent only when the SDK exit callback fires.
        GDsdk.ExiteGame(new OnExiteListener() {
            public void onExite() {
                JJRouterManager.handleMessage(129, 0, "");
            }
        });
    }

    private void requestPermission(Activity activity) {
        // Runtime permission checks exist only from API 23; if any one of the three is missing,
        // all three are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                String[] permissions = {
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                activity.requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
            }
        }
    }
}
