/*
 * Adapts a channel SDK, reached through its SdkManager singleton, to the ChannelAbstract contract,
 * and turns the SDK's listener callbacks into JJRouterManager messages. onCreate reads the partner
 * and product ids from manifest metadata, registers the SDK listeners and then starts the SDK. The
 * login, pay, logout and exit methods only start an SDK action, and the results come back through
 * those listeners. A channel login success is handed to jjCoreMgr.partnerLogin, whose reply
 * arrives on router callback 10104. Payment first places an order with jjCoreMgr, then passes the
 * PayInfo from callback 10152 to the SDK, along with the server and role ids that uploadUserInfo
 * stored.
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

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.AppConfigHelper;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

public class TKOnlineChannelDouyuZB extends ChannelAbstract {

    private static final String TAG = "TK_OnlineChannelDouyuZB";

    /**
     * Read from application metadata in onCreate and sent in the partner login JSON; they stay 0
     * when the metadata key is absent.
     */
    private int partnerId;
    private int productId;

    /**
     * Set by uploadUserInfo from "areaId" and "roleId"; until a role is uploaded, SDK pay receives
     * empty strings here.
     */
    private String serverId = "";
    private String roleId = "";

    /**
     * Local class name of the activity passed to onCreate; the lifecycle hooks forward to the SDK
     * only for that activity, and nothing is forwarded while it is still empty.
     */
    private String mActivityName = "";

    /**
     * Invalid params are reported at once on message 125 with code 5. Otherwise partner pay type 2
     * is appended and the order is placed. A zero result waits for callback 10152; any other
     * result is converted by ErrorCodes.toRouterErrorCode and reported on 125.
     */
    @Override
    public void doPay(final Activity activity, String params, int payType) {

        Ref<String> refPartnerType = new Ref<String>();
        if (!ParamChecker.checkPayParam(params, refPartnerType)) {
            JJRouterManager.handleMessage(125, 5, "param error");
            return;
        }

        String placeOrderParam = appendPartnerPayType(params, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);

        int orderResult = jjCoreMgr.placeOrder(placeOrderParam, 6);

        if (orderResult == 0) {
            // PayInfo is a query-style string; for example "cpOrderId=A1&money=6" parses to the
            // map {cpOrderId=A1, money=6}.
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String respMsg) {
                    if (errCode == 0) {
                        String payInfo = JSONUtils.getString(respMsg, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        Map<String, String> payParams = SimpleCmdUtils.parseParams(payInfo, "&", "=");

                        // Calls the private Map overload, not this method again.
                        doPay(activity, payParams);

                    } else {
                        // A non-zero reply code from the order step is handled here, and the SDK
                        // pay is never started.
                        handleDoPayErrorCode(errCode, respMsg);
                    }
                }
            }, true);
        } else {
            JJRouterManager.handleMessage(125, ErrorCodes.toRouterErrorCode(orderResult), "");
        }
    }

    /**
     * Copies the parsed order fields into the SDK pay call; a key absent from PayInfo is passed as
     * null. The pay result arrives later through the PayListener set in onCreate.
     */
    private void doPay(Activity activity, Map<String, String> payParams) {

        String orderNo = payParams.get("cpOrderId");
        String goodsId = payParams.get("goodsId");
        String goodsName = payParams.get("goodsName");
        String extraParams = payParams.get("ext");
        String money = payParams.get("money");

        SdkManager.getInstance().pay(serverId, roleId, goodsId, goodsName, money, orderNo, extraParams);
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);

        Bundle metaData = PackageUtils.getApplicationMetaData(activity);
        // The field's current value is the default, so a missing key keeps it unchanged.
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);

        // All listeners are registered before init(activity), so they are in place when the SDK
        // starts.
        SdkManager.getInstance().setInitListener(new InitListener() {

            @Override
            public void onSuccess() {
                LogUtils.logI(TAG, "init onSuccess");
            }

            @Override
            public void onError(String msg) {
                LogUtils.logI(TAG, "init onError msg:" + msg);
            }
        });

        SdkManager.getInstance().setLoginListener(new LoginListener() {

            @Override
            public void onSuccess() {
                LogUtils.logI(TAG, "channel login success.");

                // The uid and session id are read from the SDK only after it reports success, and
                // are used for the partner login.
                String userId = SdkManager.getInstance().getUid();
                String sessionId = SdkManager.getInstance().getSessionId();

                checkJJLogin(userId, sessionId);
            }

            @Override
            public void onError(String msg) {
                LogUtils.logI(TAG, "channel login error. msg:" + msg);
                JJRouterManager.handleMessage(122, 1, msg);
            }

            @Override
            public void onCancel() {
                JJRouterManager.handleMessage(122, 102, "login cancle");
            }
        });
        
        SdkManager.getInstance().setPayListener(new PayListener() {

            @Override
            public void onSuccess(String status, String cpOrderId) {
                LogUtils.logI(TAG, "status:" + status + " cpOrderId:" + cpOrderId);
                JJRouterManager.handleMessage(125, 0, "");
            }

            @Override
            public void onError() {
                LogUtils.logI(TAG, "onError....");
                JJRouterManager.handleMessage(125, 1, "支付失败");

            }

            @Override
            public void onCancel() {
                JJRouterManager.handleMessage(125, 202, "");
            }
        });

        SdkManager.getInstance().setLogoutListener(new LogoutListener(){

            @Override
            public void onSuccess() {
                // A successful channel logout sends two messages: 128 with 0, then 122 with 101 to
                // ask for a new login.
                JJRouterManager.handleMessage(128, 0, "");
                LogUtils.logI(TAG, "channel logout success.");
                JJRouterManager.handleMessage(122, 101, "channel logout,need relogin");
            }

            @Override
            public void onError() {
                JJRouterManager.handleMessage(128, 1, "channel logout error");
            }

            @Override
            public void onCancel() {
                JJRouterManager.handleMessage(128, 1, "channel logout cancle");
            }
        
        });

        SdkManager.getInstance().setExitGameListener(new ExitGameListener() {

            @Override
            public void onSuccess() {
                JJRouterManager.handleMessage(129, 0, "退出游戏");
            }

            @Override
            public void onCancel() {
                JJRouterManager.handleMessage(129, 1, "取消退出游戏");
            }
        });
        
        // A password change needs a new login in the same way as a logout; errors are ignored.
        SdkManager.getInstance().setChangePasswordListener(new ChangePasswordListener() {

            @Override
            public void onSuccess() {
                JJRouterManager.handleMessage(122, 101, "password change,need relogin");
            }
            @Override
            public void onError() {
                
            }
        });

        SdkManager.getInstance().setDebug(true);
        SdkManager.getInstance().setHostUrl("https://www.r8yx.com/");
        SdkManager.getInstance().init(activity);
        SdkManager.getInstance().onCreate(activity);

        // Recorded after the SDK is started; it decides which activity the pause, resume and
        // destroy hooks forward.
        mActivityName = activity.getLocalClassName();

        LogUtils.logI(TAG, "mActivityName:"+mActivityName);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // Lifecycle calls from other activities still reach super but not the SDK.
        if(mActivityName.equals(activity.getLocalClassName())){
            LogUtils.logI(TAG, "onPause");
            SdkManager.getInstance().onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if(mActivityName.equals(activity.getLocalClassName())){
            LogUtils.logI(TAG, "onResume");
            SdkManager.getInstance().onResume(activity);
        }
    }
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if(mActivityName.equals(activity.getLocalClassName())){
            LogUtils.logI(TAG, "onDestroy");
            SdkManager.getInstance().onDestroy(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] p, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, p, grantResults);
        // Forwarded for every activity, unlike the lifecycle hooks.
        SdkManager.getInstance().requestPermission(requestCode, p, grantResults);
    }

    @Override
    public void initInApplication(Application app, String params) {
        super.initInApplication(app, params);

        // Caches the raw params before reporting message 120 with code 0.
        AppConfigHelper.cachedValue = params;
        JJRouterManager.handleMessage(120, 0, "");
    }

     @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        JJRouterManager.handleMessage(121, 0, "");
    }

    /**
     * Resets the login state to 0 before the partner login; a non-zero status from partnerLogin is
     * converted and reported on 122 at once, with no callback registered.
     */
    private void checkJJLogin(String partnerUserID, String sessionId) {

        jjCoreMgr.setLoginState(0);

        String loginParams = getParamForPartnerLogin(partnerUserID, sessionId);
        LogUtils.logI(TAG, "loginParams PartnerUserID:" + partnerUserID);
        int loginStatus = jjCoreMgr.partnerLogin(loginParams);

        if (loginStatus == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errCode, String respMsg) {

                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + respMsg);
                    // Both 1 and 1306 become 105 before reporting, so 1306 is sent on 122 as 105;
                    // every other code passes through unchanged.
                    if (errCode == 1
                            || errCode == 1306) {
                        errCode = 105;
                    }
                    JJRouterManager.handleMessage(122, errCode, respMsg);
                }
            }, true);
        } else {
            JJRouterManager.handleMessage(122,
                    ErrorCodes.toRouterErrorCode(loginStatus), "");
        }

    }

   /**
    * Only PartnerUserID, PartnerID, ProductID and SessionID carry real values; the other fields
    * are empty, zero or, for IsSPA, true. On a JSONException the stack trace is printed and the
    * partly built JSON is still returned.
    */
   private String getParamForPartnerLogin(String partnerUserID, String sessionId) {
        JSONObject json = new JSONObject();
        try {
            json.put("PartnerUserID", partnerUserID);
            json.put("PartnerID", partnerId);
            json.put("ProductID", productId);
            json.put("SessionID", sessionId);
            json.put("Timestamp", "");
            json.put("MD5", "");
            json.put("OpenID", "");
            json.put("Nickname", "");
            json.put("LoginName", "");
            json.put("Password", "");
            json.put("SMSCheckCode", "");
            json.put("SMSLongCode", "");
            json.put("SMSAccID", 0);
            json.put("dwParam1", 0);
            json.put("dwParam2", 0);
            json.put("strParam1", "");
            json.put("strParam2", "");
            json.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportEnum) {

        // Only SUPPORT_EXIT_UI and SUPPORT_LOGOUT return true; every other value falls to default
        // and returns false.
        boolean result = false;
        switch (supportEnum) {
        case SUPPORT_EXIT_UI:
        case SUPPORT_LOGOUT:
            result = true;
            break;
        default:
            break;
        }
        return result;
    }

    @Override
    public void exit(Activity activity) {
        // Only opens the SDK exit dialog; the choice is reported on message 129 by the
        // ExitGameListener.
        SdkManager.getInstance().exitDialog();
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // The login state is cleared before the SDK logout, whose result comes through the
        // LogoutListener.
        jjCoreMgr.setLoginState(0);
        SdkManager.getInstance().logout();
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {

        // The SDK login is posted to the UI thread, so this method returns before login finishes;
        // the loginType argument is not used.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            SdkManager.getInstance().login();
            }
        });
    }

    @Override
    public void uploadUserInfo(String userData) {
        super.uploadUserInfo(userData);
        // optString returns "" for missing keys, so roughly only malformed JSON or a failing
        // uploadRole reaches the catch. roleId and serverId are stored before uploadRole and stay
        // set even when it throws.
        try {
            JSONObject jsonObject = new JSONObject(userData);
            roleId = jsonObject.optString("roleId");
            String roleName = jsonObject.optString("roleName");
            String roleLevel = jsonObject.optString("roleLevel");
            serverId = jsonObject.optString("areaId");

            SdkManager.getInstance().uploadRole(roleId, roleName, roleLevel, serverId);

            JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }

    @Override
    public void authRealName(Activity activity) {
        // Only starts the SDK flow; no router message is sent from here.
        SdkManager.getInstance().realNameAuthentication();
    }

    @Override
    public void getRealNameInfo(Activity activity) {

        JSONObject retJson = new JSONObject();

        try {
            SdkManager.getInstance().getRealName();
            SdkManager.getInstance().getIDCard();
            boolean isAuth = SdkManager.getInstance().isAuthentication();
            // The age is read only for an authenticated user. A non-numeric age throws here, and
            // the catch then reports 130 with code 1.
            int age = isAuth ? Integer.parseInt(SdkManager.getInstance().getAge()) : 0;
            
            // Both flags are always false here, whatever the auth state.
            retJson.put("isIgnore", false);
            retJson.put("backOnlineTime", false);
            
            if(isAuth){
                // For example, age 17 gives isAdult false, and age 18 gives true; an
                // unauthenticated user gets code 301 and no JSON.
                if(age < 18){
                    retJson.put("isAdult", false);
                }else{
                    retJson.put("isAdult", true);
                }
                
                retJson.put("age", age);

                JJRouterManager.handleMessage(130, 0, retJson.toString());
            }else{
                JJRouterManager.handleMessage(130, 301, "need auth realname first!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(130, 1, "");
        }

    }

    @Override
    public void getGameOnlineTime(Activity activity) {

        // Always reports code 321 on message 133; the activity is not used.
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }
}
