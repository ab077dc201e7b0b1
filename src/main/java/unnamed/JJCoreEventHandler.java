/*
 * Receives server responses and connection events from the core bridge and turns them into
 * numbered JJRouterManager messages, analytics events and timing reports. onMessageResp switches
 * on the response type and calls one handler per type. Most handlers wrap a single router forward
 * in startTrace/endTrace, so CostTimeCollector times the named operation. Login handlers instead
 * stop a login timer through startLoginTimer, add the current LoginType to successful payloads,
 * forward everything as router message 10104 and report the result to SdkEventReporter. Two
 * generic response types carry a FuncID plus a Resp string and fan out to further router codes,
 * and every singleton lookup uses the one Context passed to the constructor.
 */
package unnamed;

import android.content.Context;

import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the context field, instances hold no state. All timing goes to CostTimeCollector
 * under string keys, so handlers that pass the same trace name, such as getOidToken and
 * getOidTokenLegacy, use the same key there.
 */
public class JJCoreEventHandler implements CoreEventBridge.CoreEventListener {
    /**
     * Log tag for every LogUtils call in this class; its text is not the class name, so log
     * searches must use this string.
     */
    public static final String TAG = "JJCoreEventListener";
    /**
     * Handed to every CostTimeCollector, SdkEventReporter, JJCoreManager and MinorOnlineRegulator
     * lookup below; the constructor is the only place in this class that assigns it.
     */
    public Context context;

    /**
     * Stores the caller's Context as given, with no copy or check; every later callback depends on
     * this value.
     */
    public JJCoreEventHandler(Context iContext){
        this.context = iContext;
    }

    /**
     * Entry point for every server response: iRespType picks the handler, and iErrorCode and
     * iRespData are passed on unchanged, apart from the fifty-nine-thousand range, where the type
     * itself is passed too.
     */
    @Override
    public void onMessageResp(int iRespType, int iErrorCode, String iRespData) {
        // Logged before dispatch, so types that end in the default branch still leave a trace in
        // the log.
        LogUtils.logI(TAG,"messageResp protocolType:"+iRespType);
        // Cases are not in numeric order, and each ends in break, so the only shared paths are the
        // stacked labels for loginPartner and dispatchLocalConfig.
        switch (iRespType) {
            case 6:
                uploadDeviceInfo(iErrorCode, iRespData);
                break;

            case 7:
                register(iErrorCode, iRespData);
                break;

            case 8:
                upgradeGuest(iErrorCode, iRespData);
                break;

            case 9:
                loginGuest(iErrorCode, iRespData);
                break;

            case 10:
                loginPassword(iErrorCode, iRespData);
                break;

            case 12:
                smsLogin(iErrorCode, iRespData);
                break;

            case 13:
                oneKeyLogin(iErrorCode, iRespData);
                break;

            case 15:
                loginFacebookAbroad(iErrorCode, iRespData);
                break;

            case 16:
                loginGoogleAbroad(iErrorCode, iRespData);
                break;

            // Types 18 and 17 share handleLoginWithTag; only the tag differs, and it decides which
            // CostTimeCollector timer startLoginTimer stops.
            case 18:
                handleLoginWithTag(iErrorCode, iRespData, "EmailPasswordAbroadLogin");
                break;

            case 17:
                handleLoginWithTag(iErrorCode, iRespData, "EmailCodeAbroadLogin");
                break;

            case 19:
                getSsoToken(iErrorCode, iRespData);
                break;

            case 20:
                getSsoTicket(iErrorCode, iRespData);
                break;

            case 21:
                modifyPassword(iErrorCode, iRespData);
                break;

            case 22:
                resetPassword(iErrorCode, iRespData);
                break;

            case 23:
                getSmsCode(iErrorCode, iRespData);
                break;

            case 24:
                queryBindMobile(iErrorCode, iRespData);
                break;

            case 25:
                getAdviseNickname(iErrorCode, iRespData);
                break;

            case 26:
                sendBindPhone(iErrorCode, iRespData);
                break;

            case 33:
                forwardRealNameTask(iErrorCode, iRespData);
                break;

            case 29:
                queryMobileBindInfo(iErrorCode, iRespData);
                break;

            case 32:
                queryAccountStatus(iErrorCode, iRespData);
                break;

            // Types 106 and 107 both trace under "GetOIDToken" but reach different router codes,
            // 10120 and 10138.
            case 106:
                getOidToken(iErrorCode, iRespData);
                break;

            case 107:
                getOidTokenLegacy(iErrorCode, iRespData);
                break;

            case 34:
                getRealIdInfo(iErrorCode, iRespData);
                break;

            case 36:
                setRealIdInfo(iErrorCode, iRespData);
                break;

            case 35:
                forwardNetworkCost(iErrorCode, iRespData);
                break;

            case 37:
                forwardLoginResult(iErrorCode, iRespData);
                break;

            case 200:
                serviceGeneralRequest(iErrorCode, iRespData);
                break;

            // Types 38, 96 and 98 all land in loginPartner, so their timing is always looked up
            // under "PartnerLogin" whatever the type.
            case 38:
            case 96:
            case 98:
                loginPartner(iErrorCode, iRespData);
                break;

            case 39:
                modifyFigureId(iErrorCode, iRespData);
                break;

            case 40:
                forwardFigureInfo(iErrorCode, iRespData);
                break;

            case 59:
                bindThirdAccount(iErrorCode, iRespData);
                break;


            case 156:
                forwardAccountCertify(iErrorCode, iRespData);
                break;

            case 41:
                forwardSecurityInfo(iErrorCode, iRespData);
                break;

            case 216:
                commonPayRequest(iErrorCode, iRespData);
                break;

            case 211:
                queryPayConf(iErrorCode, iRespData);
                break;

            case 212:
                queryMchPayConfInfo(iErrorCode, iRespData);
                break;

            case 206:
                payVirGoods(iErrorCode, iRespData);
                break;

            case 207:
                payRealGoods(iErrorCode, iRespData);
                break;

            case 210:
                queryPayOrderInfo(iErrorCode, iRespData);
                break;

            case 214:
                queryMgwInfo(iErrorCode, iRespData);
                break;

            case 52:
                queryEvtInfoByTag(iErrorCode, iRespData);
                break;

            case 51:
                modifyEvtInfoByTag(iErrorCode, iRespData);
                break;


            case 252:
                forwardCallbackA(iErrorCode, iRespData);
                break;

            case 253:
                forwardCallbackB(iErrorCode, iRespData);
                break;

            case 254:
                forwardCallbackC(iErrorCode, iRespData);
                break;

            case 31:
                forwardCallbackD(iErrorCode, iRespData);
                break;

            case 30:
                forwardCallbackE(iErrorCode, iRespData);
                break;

            case 251:
                registerForMsg(iErrorCode, iRespData);
                break;

            case 45:
                sendCheckRealId(iErrorCode, iRespData);
                break;

            case 63:
                changeSafeMobile(iErrorCode, iRespData);
                break;

            case 62:
                verifyCurrentSafeMobile(iErrorCode, iRespData);
                break;

            case 58:
                queryAccountCalmState(iErrorCode,iRespData);
                break;

            case 56:
                realnameBindLogin(iErrorCode,iRespData);
                break;

            case 57:
                realnameBindLoginConfirm(iErrorCode,iRespData);
                break;

            case 60:
                getSdkConfigUpdate(iErrorCode, iRespData);
                break;

            case 50:
                onActivateDevice(iErrorCode, iRespData);
                break;

            case 53:
                commonRequest(iErrorCode, iRespData);
                break;

            case 92:
                handleLoginWithTag(iErrorCode,iRespData,"LoginNameUserConfirm");
                break;

            case 90:
                tapTapLogin(iErrorCode,iRespData);
                break;

            // Type 61 is forwarded straight as 10180, with no trace and no handler method of its
            // own.
            case 61:
                JJRouterManager.handleMessage(10180, iErrorCode, iRespData);
                break;

            case 97:
                handleLoginWithTag(iErrorCode,iRespData,"QQLogin");
                break;

            case 101:
                handleLoginWithTag(iErrorCode,iRespData,"ZFBLogin");
                break;

            case 93:
                handleLoginWithTag(iErrorCode,iRespData,"LineAbroadLogin");
                break;

            case 100:
                handleLoginWithTag(iErrorCode,iRespData,"DeviceCreditLogin");
                break;

            case 94:
                handleLoginWithTag(iErrorCode,iRespData,"VKAbroadLogin");
                break;

            case 102:
                handleLoginWithTag(iErrorCode,iRespData,"DouYinLogin");
                break;

            case 103:
                handleLoginWithTag(iErrorCode,iRespData,"JJLobbyLogin");
                break;

            case 104:
                handleLoginWithTag(iErrorCode,iRespData,"DouYinSTLogin");
                break;

            // Type 11 goes to the only login handler that calls startLoginTimer with flag false,
            // which keeps its own tag when a fallback timer is used.
            case 11:
                handleSsoLogin(iErrorCode, iRespData);
                break;

            // The type is passed on as cmd because dispatchLocalConfig must tell these six local
            // events apart; none of them reach the router.
            case 59001:
            case 59000:
            case 59003:
            case 59004:
            case 59002:
            case 59005:
                dispatchLocalConfig(iRespType, iErrorCode, iRespData);
                break;
            // These six types go to empty methods, so the effect is the same as the default
            // branch; they are listed only so that each type has a named handler.
            case 1:
                onIgnoredA(iErrorCode, iRespData);
                break;
            case 208:
                onIgnoredB(iErrorCode, iRespData);
                break;
            case 28:
                onIgnoredC(iErrorCode, iRespData);
                break;
            case 213:
                onIgnoredD(iErrorCode, iRespData);
                break;
            case 44:
                onIgnoredE(iErrorCode, iRespData);
                break;
            case 209:
                onIgnoredF(iErrorCode, iRespData);
                break;

            // Any type not listed, such as 2 through 5 or 14, is dropped after the log line at the
            // top.
            default:
                break;
        }
    }
    /**
     * Handles type 45: the router receives 10134 between a trace start and report named
     * "CheckIfNeedRealID".
     */
    public final void sendCheckRealId(int iErrorCode, String iRespData) {
        startTrace("CheckIfNeedRealID");
        JJRouterManager.handleMessage(10134, iErrorCode, iRespData);
        endTrace("CheckIfNeedRealID");
    }

    /**
     * Runs when connection attempts run out of retries; it reports an analytics event and then
     * always notifies the router with 10002, an error code of 0 and an empty payload.
     */
    @Override
    public void onConnectExceeded(int connectType) {
        LogUtils.logE(TAG, "connectExceededRetryCountEvent connectType:"+connectType);
        String param = "";
        // Only the value 0x01 gets the "sas" wording; every other connectType, not just 0x02, is
        // reported as a proxy failure.
        if(0x01==connectType)
            param = JSONUtils.createJSONString("Moment","connect sas failed");
        else
            param = JSONUtils.createJSONString("Moment","connect proxy failed");

        // The reported payload is whatever passThrough returns for the Moment JSON, not the bare
        // JSON built above.
        param = SdkEventReporter.passThrough(context,param);
        SdkEventReporter.reportEvent(context,"jjgamesdk_on_connect_fail",param);
        // Unlike onDisconnect and onConnectSuccess, the router is told for every connectType here.
        JJRouterManager.handleMessage(10002,0,"");
    }

    /**
     * Reports a lost connection as an analytics event; the router is notified only for connection
     * type 0x02.
     */
    @Override
    public void onDisconnect(int connectType) {
        LogUtils.logE(TAG, "disconnectEvent connectType:"+connectType);
        String param = "";
        if(0x01==connectType) {
            param = JSONUtils.createJSONString("Moment","sas disconnect");
        }
        else {
            param = JSONUtils.createJSONString("Moment","proxy disconnect");
        }

        param = SdkEventReporter.passThrough(context,param);
        SdkEventReporter.reportEvent(context, "jjgamesdk_on_disconnect", param);
        // A 0x01 disconnect, or any value other than 0x02, is only reported and never reaches the
        // router.
        if(0x02==connectType)
            JJRouterManager.handleMessage(10003,0,"");
    }

    /**
     * Timeouts are only logged; no event is reported and no router message is sent.
     */
    @Override
    public void onTimeout(int connectType) {
        LogUtils.logE(TAG, "timeoutEvent connectType:"+connectType);
    }

    /**
     * Reports every successful connection, and for type 0x02 also resets the reporter's session
     * flag and notifies the router.
     */
    @Override
    public void onConnectSuccess(int connectType) {
        LogUtils.logE(TAG, "connectSuccessEvent connectType:"+connectType);
        String param = "";
        if(0x01==connectType)
            param = JSONUtils.createJSONString("Moment","connect sas success");
        else
            param = JSONUtils.createJSONString("Moment","connect proxy success");

        param = SdkEventReporter.passThrough(context,param);
        SdkEventReporter.reportEvent(context, "jjgamesdk_on_connect_suc", param);
        // setSessionActive(false) runs before router message 10001, so work triggered by 10001
        // runs after the flag has been cleared.
        if(0x02==connectType) {
            SdkEventReporter.setSessionActive(false);
            JJRouterManager.handleMessage(10001,0,"");
        }
    }

    /**
     * Handles type 26, forwarding to 10115 between trace calls named "BindPhoneNumber".
     */
    public final void sendBindPhone(int iErrorCode, String iRespData) {
        startTrace("BindPhoneNumber");
        JJRouterManager.handleMessage(10115, iErrorCode, iRespData);
        endTrace("BindPhoneNumber");
    }

    /**
     * Handles type 33 and forwards it as 10123 with no timing.
     */
    public final void forwardRealNameTask(int iErrorCode, String iRespData) {
        JJRouterManager.handleMessage(10123, iErrorCode, iRespData);
    }

    /**
     * Handles type 59, forwarding to 10142 between trace calls named "BindThirdAccount".
     */
    public final void bindThirdAccount(int iErrorCode, String iRespData) {
        startTrace("BindThirdAccount");
        JJRouterManager.handleMessage(10142, iErrorCode, iRespData);
        endTrace("BindThirdAccount");
    }

    /**
     * Handles type 63, forwarding to 10276 between trace calls named "ChangeSafeMobile".
     */
    public final void changeSafeMobile(int iErrorCode, String iRespData) {
        startTrace("ChangeSafeMobile");
        JJRouterManager.handleMessage(10276, iErrorCode, iRespData);
        endTrace("ChangeSafeMobile");
    }

    /**
     * Handles type 156 and forwards it as 10121 with no timing.
     */
    public final void forwardAccountCertify(int iErrorCode, String iRespData) {
        JJRouterManager.handleMessage(10121, iErrorCode, iRespData);
    }

    /**
     * Handles type 41 and forwards it as 10128 with no timing.
     */
    public final void forwardSecurityInfo(int iErrorCode, String iRespData) {
        JJRouterManager.handleMessage(10128, iErrorCode, iRespData);
    }

    /**
     * Handles type 216, whose payload wraps a FuncID and a Resp string. FuncID picks the router
     * code, and only Resp is forwarded. For example, {"FuncID":10002,"Resp":"{}"} sends "{}" as
     * 10302 and reports the timing with extInfo "PayPOCommonProc".
     */
    public final void commonPayRequest(int iErrorCode, String iRespData) {
        startTrace("PayCommonRequest");
        String fun = "";
        try {
            JSONObject resultObj = new JSONObject(iRespData);
            // optInt gives 0 when FuncID is missing or not numeric, so such payloads reach the
            // default branch and forward nothing.
            int funcID = resultObj.optInt("FuncID");
            // A missing Resp becomes an empty string; a nested object is turned into its JSON
            // text.
            String resp = resultObj.optString("Resp");
            switch (funcID) {
                case 10001:
                    JJRouterManager.handleMessage(10301, iErrorCode, resp);
                    fun = "PaySISyncCommonInfo";
                    break;

                case 10002:
                    JJRouterManager.handleMessage(10302, iErrorCode, resp);
                    fun = "PayPOCommonProc";
                    break;

                default:
                    LogUtils.logE(TAG, "commonPayRequestEvent -- funcID is unknown! funcID=" + funcID);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG, "commonPayRequestEvent -- data is not JsonObject!");
        }
        // Takes the place of endTrace. It runs even after a parse failure or an unknown FuncID,
        // and then fun is still "", so the timing is reported with empty extInfo under the name
        // given to startTrace.
        recordLoginValue("PayCommonRequest", fun);
    }

    /**
     * Handles type 207, forwarding to 10162 between trace calls named "PayOrderRealGoods".
     */
    public final void payRealGoods(int iErrorCode, String iRespData) {
        startTrace("PayOrderRealGoods");
        JJRouterManager.handleMessage(10162, iErrorCode, iRespData);
        endTrace("PayOrderRealGoods");
    }

    /**
     * Handles type 53 in the same way as commonPayRequest, but with a larger FuncID table. For
     * example, {"FuncID":10003,"Resp":"{\"AppBiz\":{\"a\":1}}"} sends only {"a":1} as 10135 and
     * reports with extInfo "AAAMisc".
     */
    public final void commonRequest(int iErrorCode, String iRespData) {
        startTrace("CommonRequest");
        String fun = "";
        try {
            JSONObject resultObj = new JSONObject(iRespData);
            // A missing or non-numeric FuncID gives 0 and reaches the default branch, which only
            // logs it.
            int funcID = resultObj.optInt("FuncID");
            String resp = resultObj.optString("Resp");
            switch (funcID) {
                case 10001:
                    JJRouterManager.handleMessage(10251, iErrorCode, resp);
                    fun = "GetAppCommodityInfo";
                    break;

                case 10002:
                    JJRouterManager.handleMessage(10252, iErrorCode, resp);
                    fun = "GetUserCommodityLimit";
                    break;

                case 10003:
                    // FuncIDs 10003, 10007, 10008 and 10009 forward only the AppBiz part of Resp,
                    // taken out by parseAppBiz; every other FuncID forwards Resp whole.
                    JJRouterManager.handleMessage(10135, iErrorCode, parseAppBiz(resp));
                    fun = "AAAMisc";
                    break;


                case 10004:
                    JJRouterManager.handleMessage(10253, iErrorCode, resp);
                    fun = "PushOriginalEvent";
                    break;

                case 10005:
                    JJRouterManager.handleMessage(10254, iErrorCode, resp);
                    fun = "QueryIndex";
                    break;

                case 10006:
                    JJRouterManager.handleMessage(10136, iErrorCode, resp);
                    fun = "GetUserSex";
                    break;

                case 10007:
                    JJRouterManager.handleMessage(10255, iErrorCode, parseAppBiz(resp));
                    fun = "StatAppAccInfo";
                    break;

                case 10008:
                    JJRouterManager.handleMessage(10137, iErrorCode, parseAppBiz(resp));
                    fun = "GetSdkLoginParam";
                    break;

                case 10009:
                    JJRouterManager.handleMessage(10258, iErrorCode, parseAppBiz(resp));
                    fun = "CollectInfoFromApp";
                    break;

                case 10011:
                    JJRouterManager.handleMessage(10259, iErrorCode, resp);
                    fun = "GetTimeConditionInfo";
                    break;

                case 10012:
                    JJRouterManager.handleMessage(10260, iErrorCode, resp);
                    fun = "UploadTimeOutEvt";
                    break;

                case 10013:
                    JJRouterManager.handleMessage(10261, iErrorCode, resp);
                    fun = "GetOneKeyAuthSP";
                    break;

                case 10014:
                    JJRouterManager.handleMessage(10262, iErrorCode, resp);
                    fun = "GetAreaInfo";
                    break;

                case 10015:
                    JJRouterManager.handleMessage(10263, iErrorCode, resp);
                    fun = "GetWXQRLoginSign";
                    break;

                case 10016:
                    JJRouterManager.handleMessage(10264, iErrorCode, resp);
                    fun = "SetGameInfo";
                    break;

                // There are no cases for FuncIDs 10010, 10017 and 10049, so they fall to default
                // and are only logged.
                case 10018:
                    JJRouterManager.handleMessage(10265, iErrorCode, resp);
                    fun = "QueryTouristInfo";
                    break;

                // 10019 maps to 10267 and 10020 to 10266, so router codes do not follow FuncID
                // order; add new entries by the actual mapping, not by counting.
                case 10019:
                    JJRouterManager.handleMessage(10267, iErrorCode, resp);
                    fun = "SetRealIDByAliZFBAuth";
                    break;

                case 10020:
                    JJRouterManager.handleMessage(10266, iErrorCode, resp);
                    fun = "GetAliZFBAuthInfo";
                    break;

                case 10021:
                    JJRouterManager.handleMessage(10140, iErrorCode, resp);
                    fun = "QueryLoginTypeStatus";
                    break;

                case 10022:
                    JJRouterManager.handleMessage(10141, iErrorCode, resp);
                    fun = "UnbindThirdAccount";
                    break;

                case 10023:
                    JJRouterManager.handleMessage(10268, iErrorCode, resp);
                    fun = "AliZFBCertify";
                    break;

                case 10024:
                    JJRouterManager.handleMessage(10351, iErrorCode, resp);
                    fun = "PurePayPayOrder";
                    break;

                case 10025:
                    JJRouterManager.handleMessage(10143, iErrorCode, resp);
                    fun = "SendCodeByEmail";
                    break;

                case 10026:
                    JJRouterManager.handleMessage(10144, iErrorCode, resp);
                    fun = "ModifyPwdByEmail";
                    break;

                case 10027:
                    JJRouterManager.handleMessage(10145, iErrorCode, resp);
                    fun = "SetPwdOnline";
                    break;

                case 10028:
                    JJRouterManager.handleMessage(10146, iErrorCode, resp);
                    fun = "QueryOverSeasStrategy";
                    break;

                case 10029:
                    JJRouterManager.handleMessage(10147, iErrorCode, resp);
                    fun = "PopupShowResultReport";
                    break;

                case 10030:
                    JJRouterManager.handleMessage(10148, iErrorCode, resp);
                    fun = "SafeMailIsExist";
                    break;

                case 10031:
                    JJRouterManager.handleMessage(10149, iErrorCode, resp);
                    fun = "VerifyEmailCode";
                    break;

                case 10032:
                    JJRouterManager.handleMessage(10150, iErrorCode, resp);
                    fun = "CalmStateUpdate";
                    break;

                case 10033:
                    JJRouterManager.handleMessage(10352, iErrorCode, resp);
                    fun = "SetRealNameForMatchPlus";
                    break;

                case 10034:
                    JJRouterManager.handleMessage(10353, iErrorCode, resp);
                    fun = "GetRealNameForMatchPlus";
                    break;

                case 10035:
                    JJRouterManager.handleMessage(10201, iErrorCode, resp);
                    fun = "ModifyPwdByEmailOffline";
                    break;

                case 10036:
                    JJRouterManager.handleMessage(10269, iErrorCode, resp);
                    fun = "QueryColUserInfoList";
                    break;

                case 10037:
                    JJRouterManager.handleMessage(10270, iErrorCode, resp);
                    fun = "ModifyColUserInfo";
                    break;

                case 10038:
                    JJRouterManager.handleMessage(10271, iErrorCode, resp);
                    fun = "QueryPersonalRecomGrow";
                    break;

                case 10039:
                    JJRouterManager.handleMessage(10272, iErrorCode, resp);
                    fun = "ModifyPersonalRecomGrow";
                    break;

                case 10040:
                    JJRouterManager.handleMessage(10273, iErrorCode, resp);
                    fun = "BindThirdAccountOnly";
                    break;

                case 10041:
                    JJRouterManager.handleMessage(10274, iErrorCode, resp);
                    fun = "QueryNoticeContent";
                    break;

                case 10042:
                    JJRouterManager.handleMessage(10277, iErrorCode, resp);
                    fun = "QueryFacebookFriendList";
                    break;

                case 10043:
                    JJRouterManager.handleMessage(10278, iErrorCode, resp);
                    fun = "DecideUseXsp";
                    break;

                case 10044:
                    // 10044 is the only FuncID not sent to the router; its Resp is handed to
                    // JJCoreManager.initWithServerData together with the error code.
                    JJCoreManager.getInstance(context).initWithServerData(iErrorCode, resp);
                    fun = "QueryCertificateInfo";
                    break;

                case 10045:
                    JJRouterManager.handleMessage(10279, iErrorCode, resp);
                    fun = "UserDeviceCheck";
                    break;

                case 10046:
                    JJRouterManager.handleMessage(10280, iErrorCode, resp);
                    fun = "AliZFBCertifyQuery";
                    break;

                case 10047:
                    JJRouterManager.handleMessage(10281, iErrorCode, resp);
                    fun = "GetCredibleDevice";
                    break;

                case 10048:
                    JJRouterManager.handleMessage(10282, iErrorCode, resp);
                    fun = "RemoveCredibleDevice";
                    break;

                case 10050:
                    JJRouterManager.handleMessage(10155, iErrorCode, resp);
                    fun = "QueryDiscount";
                    break;

                case 10051:
                    JJRouterManager.handleMessage(10156, iErrorCode, resp);
                    fun = "GetBizQuotation";
                    break;

                case 10052:
                    JJRouterManager.handleMessage(10283, iErrorCode, resp);
                    fun = "FirstActivateCheck";
                    break;

                case 10053:
                    JJRouterManager.handleMessage(10284, iErrorCode, resp);
                    fun = "GetEncryptedUserID";
                    break;

                case 10054:
                    JJRouterManager.handleMessage(10285, iErrorCode, resp);
                    fun = "FirstLoginCheck";
                    break;

                case 10055:
                    JJRouterManager.handleMessage(10286, iErrorCode, resp);
                    fun = "FirstLoginBirthCheck";
                    break;

                default:
                    LogUtils.logE(TAG, "commonRequestEvent -- funcID is unknown! funcID=" + funcID);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG, "commonRequestEvent -- data is not JsonObject!");
        }
        // Reports under "CommonRequest" to close the startTrace above; fun stays "" after a parse
        // failure or an unknown FuncID.
        recordLoginValue("CommonRequest", fun);
    }

    /**
     * Handles type 206, forwarding to 10152 between trace calls named "PayOrderVirGoods".
     */
    public final void payVirGoods(int iErrorCode, String iRespData) {
        startTrace("PayOrderVirGoods");
        JJRouterManager.handleMessage(10152, iErrorCode, iRespData);
        endTrace("PayOrderVirGoods");
    }

    /**
     * Handles type 15 with the shared login sequence: stop the timer, add LoginType on success,
     * forward as 10104, report the login result, then report the timing. The other login handlers
     * differ only in the tag they pass.
     */
    public final void loginFacebookAbroad(int iErrorCode, String iRespData) {
        Boolean haveStartTime = false;
        // startLoginTimer also records the elapsed cost; the map it returns tells whether a start
        // time was found and which methodTag and extInfo to report with.
        HashMap<String,Object> mapValue = startLoginTimer("FacebookAbroadLogin", true);
        if(null != mapValue)
            haveStartTime = (Boolean) mapValue.get("haveStartTime");

        // Only an error code of 0 gets LoginType added; failed responses are forwarded and
        // reported as they came.
        if(0 == iErrorCode)
            iRespData = appendLoginType(iRespData);

        // Every login variant uses router message 10104, so receivers can tell them apart only by
        // the payload.
        JJRouterManager.handleMessage(10104, iErrorCode, iRespData);
        // Gets the same payload as the router, including the added LoginType on success.
        SdkEventReporter.reportLoginResult(context,iErrorCode, iRespData);
        // Skipped when no start time was found, so a login with no running timer sends no timing
        // report.
        if(haveStartTime) {
            String extInfo = (String) mapValue.get("extInfo");
            String methodTag = (String) mapValue.get("methodTag");
            CostTimeCollector.getInstance(context).reportCostTime(methodTag, extInfo);
        }
    }

    /**
     * Handles type 32, forwarding to 10119 between trace calls named "QueryAccountStatus".
     */
    public final void queryAccountStatus(int iErrorCode, String iRespData) {
        startTrace("QueryAccountStatus");
        JJRouterManager.handleMessage(10119, iErrorCode, iRespData);
        endTrace("QueryAccountStatus");
    }

    /**
     * Handles type 106, forwarding to 10120 under the trace name "GetOIDToken", which
     * getOidTokenLegacy also uses.
     */
    public final void getOidToken(int iErrorCode, String iRespData) {
        startTrace("GetOIDToken");
        JJRouterManager.handleMessage(10120, iErrorCode, iRespData);
        endTrace("GetOIDToken");
    }

    /**
     * Picks the router code from AdviseType: a missing value or 1 goes to 10113, any other value
     * to 10114. Invalid JSON only logs and forwards nothing.
     */
    public final void getAdviseNickname(int iErrorCode, String iRespData) {
        try {
            JSONObject resultObj = new JSONObject(iRespData);
            int adviseType = resultObj.optInt("AdviseType", 1);
            if (1 == adviseType)
                JJRouterManager.handleMessage(10113, iErrorCode, iRespData);
            else
                JJRouterManager.handleMessage(10114, iErrorCode, iRespData);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG, "getAdviseNicknameEvent--e:" + e.toString());
        }
    }

    /**
     * Handles type 19, forwarding to 10107 between trace calls named "GetSSOToken".
     */
    public final void getSsoToken(int iErrorCode, String iRespData) {
        startTrace("GetSSOToken");
        JJRouterManager.handleMessage(10107, iErrorCode, iRespData);
        endTrace("GetSSOToken");
    }

    /**
     * Handles type 107 under the same "GetOIDToken" trace name as getOidToken, but forwards to
     * 10138.
     */
    public final void getOidTokenLegacy(int iErrorCode, String iRespData) {
        startTrace("GetOIDToken");
        JJRouterManager.handleMessage(10138, iErrorCode, iRespData);
        endTrace("GetOIDToken");
    }

    /**
     * Handles type 37 and forwards it as 10133 with no timing.
     */
    public final void forwardLoginResult(int iErrorCode, String iRespData) {
        JJRouterManager.handleMessage(10133, iErrorCode, iRespData);
    }

    /**
     * Handles type 34, forwarding to 10129 between trace calls named "GetRealIDInfo".
     */
    public final void getRealIdInfo(int iErrorCode, String iRespData) {
        startTrace("GetRealIDInfo");
        JJRouterManager.handleMessage(10129, iErrorCode, iRespData);
        endTrace("GetRealIDInfo");
    }

    /**
     * Forwards only when SmsActionType is present and not 0. The router then gets an empty JSON
     * object "{}" as 10111, never the original body. A missing or zero action type, or invalid
     * JSON, only logs, but the trace is ended in every case.
     */
    public final void getSmsCode(int iErrorCode, String iRespData) {
        startTrace("GetSMSCode");
        try {
            JSONObject resultObj = new JSONObject(iRespData);
            int actionType = resultObj.optInt("SmsActionType", 0);
            if (0 == actionType) {
                LogUtils.logE(TAG, "getSMSCheckCodeEvent--actionType == 0");
            } else {
                // The response body is replaced here, so fields in the original payload do not
                // reach receivers of 10111.
                iRespData = new JSONObject().toString();
                JJRouterManager.handleMessage(10111, iErrorCode, iRespData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG, "getSMSCheckCodeEvent--e:" + e.toString());
        }
        endTrace("GetSMSCode");
    }

    /**
     * Handles type 60, forwarding to 10181 between trace calls named "GetSDKConfigUpdate".
     */
    public final void getSdkConfigUpdate(int iErrorCode, String iRespData) {
        startTrace("GetSDKConfigUpdate");
        JJRouterManager.handleMessage(10181, iErrorCode, iRespData);
        endTrace("GetSDKConfigUpdate");
    }

    /**
     * Handles type 20, forwarding to 10108 between trace calls named "GetSSOTicket".
     */
    public final void getSsoTicket(int iErrorCode, String iRespData) {
        startTrace("GetSSOTicket");
        JJRouterManager.handleMessage(10108, iErrorCode, iRespData);
        endTrace("GetSSOTicket");
    }

    /**
     * Handles type 16 with the same login sequence as loginFacebookAbroad, timed under
     * "GoogleAbroadLogin".
     */
    public final void loginGoogleAbroad(int iErrorCode, String iRespData) {
        Boolean haveStartTime = false;
        HashMap<String,Object> mapValue = startLoginTimer("GoogleAbroadLogin",true);
        if(null != mapValue)
            haveStartTime = (Boolean) mapValue.get("haveStartTime");

        if(0 == iErrorCode)
            iRespData = appendLoginType(iRespData);

        JJRouterManager.handleMessage(10104, iErrorCode, iRespData);
        SdkEventReporter.reportLoginResult(context,iErrorCode, iRespData);
        if(haveStartTime) {
            String extInfo = (String) mapValue.get("extInfo");
            String methodTag = (String) mapValue.get("methodTag");
            CostTimeCollector.getInstance(context).reportCostTime(methodTag, extInfo);
        }
    }

    /**
     * Handles type 10 with the shared login sequence, timed under "PasswordLogin".
     */
    public final void loginPassword(int iErrorCode, String iRespData) {
        Boolean haveStartTime = false;
        HashMap<String,Object> mapValue = startLoginTimer("PasswordLogin",true);
        if(null != mapValue)
            haveStartTime = (Boolean) mapValue.get("haveStartTime");

        if(0 == iErrorCode)
            iRespData = appendLoginType(iRespData);

        JJRouterManager.handleMessage(10104, iErrorCode, iRespData);
        SdkEventReporter.reportLoginResult(context,iErrorCode, iRespData);
        if(haveStartTime) {
            String extInfo = (String) mapValue.get("extInfo");
            String methodTag = (String) mapValue.get("methodTag");
            CostTimeCollector.getInstance(context).reportCostTime(methodTag, extInfo);
        }
    }

    /**
     * Handles type 12 with the shared login sequence, timed under "SMSLogin".
     */
    public final void smsLogin(int iErrorCode, String iRespData) {
        Boolean haveStartTime = false;
        HashMap<String,Object> mapValue = startLoginTimer("SMSLogin",true);
        if(null != mapValue)
            haveStartTime = (Boolean) mapValue.get("haveStartTime");

        if(0 == iErrorCode)
            iRespData = appendLoginType(iRespData);

        JJRouterManager.handleMessage(10104, iErrorCode, iRespData);
        SdkEventReporter.reportLoginResult(context,iErrorCode, iRespData);
        if(haveStartTime) {
            String extInfo = (String) mapValue.get("extInfo");
            String methodTag = (String) mapValue.get("methodTag");
            CostTimeCollector.getInstance(context).reportCostTime(methodTag, extInfo);
        }
    }

    /**
     * Handles type 214, forwarding to 10132 between trace calls named "QueryMGWInfo".
     */
    public final void queryMgwInfo(int iErrorCode, String iRespData) {
        startTrace("QueryMGWInfo");
        JJRouterManager.handleMessage(10132, iErrorCode, iRespData);
        endTrace("QueryMGWInfo");
    }

    /**
     * Handles type 21, forwarding to 10109 between trace calls named "ModifyPassword".
     */
    public final void modifyPassword(int iErrorCode, String iRespData) {
        startTrace("ModifyPassword");
        JJRouterManager.handleMessage(10109, iErrorCode, iRespData);
        endTrace("ModifyPassword");
    }

    /**
     * Handles type 51, forwarding to 10257 between trace calls named "ModifyEvtInfoByTag".
     */
    public final void modifyEvtInfoByTag(int iErrorCode, String iRespData) {
        startTrace("ModifyEvtInfoByTag");
        JJRouterManager.handleMessage(10257, iErrorCode, iRespData);
        endTrace("ModifyEvtInfoByTag");
    }

    /**
     * Handles type 39, forwarding to 10126 between trace calls named "ModifyFigureID".
     */
    public final void modifyFigureId(int iErrorCode, String iRespData) {
        startTrace("ModifyFigureID");
        JJRouterManager.handleMessage(10126, iErrorCode, iRespData);
        endTrace("ModifyFigureID");
    }


    /**
     * Handles type 31 and forwards it as 10118 with no timing.
     */
    public final void forwardCallbackD(int iErrorCode, String iRespData) {
        JJRouterManager.handleMessage(10118, iErrorCode, iRespData);
    }

    /**
     * Handles type 13 with the shared login sequence, timed under "OneKeyLogin".
     */
    public final void oneKeyLogin(int iErrorCode, String iRespData) {
        Boolean haveStartTime = false;
        HashMap<String,Object> mapValue = startLoginTimer("OneKeyLogin",true);
        if(null != mapValue)
            haveStartTime = (Boolean) mapValue.get("haveStartTime");

        if(0 == iErrorCode)
            iRespData = appendLoginType(iRespData);

        JJRouterManager.handleMessage(10104, iErrorCode, iRespData);
        SdkEventReporter.reportLoginResult(context,iErrorCode, iRespData);
        if(haveStartTime) {
            String extInfo = (String) mapValue.get("extInfo");
            String methodTag = (String) mapValue.get("methodTag");
            CostTimeCollector.getInstance(context).reportCostTime(methodTag, extInfo);
        }
    }

    /**
     * Handles type 58, forwarding to 10139 between trace calls named "QueryAccountCalmState".
     */
    public final void queryAccountCalmState(int iErrorCode, String iRespData) {
        startTrace("QueryAccountCalmState");
        JJRouterManager.handleMessage(10139, iErrorCode, iRespData);
        endTrace("QueryAccountCalmState");
    }

    /**
     * Handles type 24, forwarding to 10112 between trace calls named "QueryBindMobile".
     */
    public final void queryBindMobile(int iErrorCode, String iRespData) {
        startTrace("QueryBindMobile");
        JJRouterManager.handleMessage(10112, iErrorCode, iRespData);
        endTrace("QueryBindMobile");
    }

    /**
     * Handles type 52, forwarding to 10256 between trace calls named "QueryEvtInfoByTag".
     */
    public final void queryEvtInfoByTag(int iErrorCode, String iRespData) {
        startTrace("QueryEvtInfoByTag");
        JJRouterManager.handleMessage(10256, iErrorCode, iRespData);
        endTrace("QueryEvtInfoByTag");
    }

    /**
     * Handles type 211, forwarding to 10151 between trace calls named "QueryPayConf".
     */
    public final void queryPayConf(int iErrorCode, String iRespData) {
        startTrace("QueryPayConf");
        JJRouterManager.handleMessage(10151, iErrorCode, iRespData);
        endTrace("QueryPayConf");
    }

    /**
     * Handles type 29, picking the router code from MobileBindInfoType. A missing value or 1
     * forwards the payload without that key as 10116. A value of 2 forwards an empty object as
     * 10117, and any other value forwards nothing. For example,
     * {"MobileBindInfoType":1,"Mobile":"x"} becomes {"Mobile":"x"}.
     */
    public final void queryMobileBindInfo(int iErrorCode, String iRespData) {
        startTrace("QueryMobileBindInfo");
        try {
            JSONObject resultObj = new JSONObject(iRespData);
            int bindInfoType = resultObj.optInt("MobileBindInfoType", 1);
            // The key is removed before forwarding, so receivers of 10116 never see the selector
            // field.
            resultObj.remove("MobileBindInfoType");
            if (1 == bindInfoType)
                JJRouterManager.handleMessage(10116, iErrorCode, resultObj.toString());
            else if (2 == bindInfoType)
                JJRouterManager.handleMessage(10117, iErrorCode, new JSONObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG, "queryMobileBindInfoEvent--e:" + e.toString());
        }
        // Runs after invalid JSON too, so the trace is always closed.
        endTrace("QueryMobileBindInfo");
    }

    /**
     * Handles type 212, forwarding to 10161 between trace calls named "QueryMchPayConfInfo".
     */
    public final void queryMchPayConfInfo(int iErrorCode, String iRespData) {
        startTrace("QueryMchPayConfInfo");
        JJRouterManager.handleMessage(10161, iErrorCode, iRespData);
        endTrace("QueryMchPayConfInfo");
    }

    /**
     * Handles type 30 and forwards it as 10122 with no timing.
     */
    public final void forwardCallbackE(int iErrorCode, String iRespData) {
        JJRouterManager.handleMessage(10122, iErrorCode, iRespData);
    }

    /**
     * Handles type 210, forwarding to 10154 between trace calls named "QueryPayOrderInfo".
     */
    public final void queryPayOrderInfo(int iErrorCode, String iRespData) {
        startTrace("QueryPayOrderInfo");
        JJRouterManager.handleMessage(10154, iErrorCode, iRespData);
        endTrace("QueryPayOrderInfo");
    }

    /**
     * Handles type 56 with the shared login sequence, timed under "RealnameBindLogin".
     */
    public final void realnameBindLogin(int iErrorCode, String iRespData) {
        Boolean haveStartTime = false;
        HashMap<String,Object> mapValue = startLoginTimer("RealnameBindLogin",true);
        if(null != mapValue)
            haveStartTime = (Boolean) mapValue.get("haveStartTime");

        if(0 == iErrorCode)
            iRespData = appendLoginType(iRespData);

        JJRouterManager.handleMessage(10104, iErrorCode, iRespData);
        SdkEventReporter.reportLoginResult(context,iErrorCode, iRespData);
        if(haveStartTime) {
            String extInfo = (String) mapValue.get("extInfo");
            String methodTag = (String) mapValue.get("methodTag");
            CostTimeCollector.getInstance(context).reportCostTime(methodTag, extInfo);
        }
    }

    /**
     * Handles type 57 with the shared login sequence, timed under "RealnameBindLoginConfirm".
     */
    public final void realnameBindLoginConfirm(int iErrorCode, String iRespData) {
        Boolean haveStartTime = false;
        HashMap<String,Object> mapValue = startLoginTimer("RealnameBindLoginConfirm",true);
        if(null != mapValue)
            haveStartTime = (Boolean) mapValue.get("haveStartTime");

        if(0 == iErrorCode)
            iRespData = appendLoginType(iRespData);

        JJRouterManager.handleMessage(10104, iErrorCode, iRespData);
        SdkEventReporter.reportLoginResult(context,iErrorCode, iRespData);
        if(haveStartTime) {
            String extInfo = (String) mapValue.get("extInfo");
            String methodTag = (String) mapValue.get("methodTag");
            CostTimeCollector.getInstance(context).reportCostTime(methodTag, extInfo);
        }
    }

    /**
     * Handles type 7, forwarding to 10101 between trace calls named "Register".
     */
    public final void register(int iErrorCode, String iRespData) {
        startTrace("Register");
        JJRouterManager.handleMessage(10101, iErrorCode, iRespData);
        endTrace("Register");
    }

    /**
     * Handles type 251, forwarding to 10171 between trace calls named "RegisterForMsg".
     */
    public final void registerForMsg(int iErrorCode, String iRespData) {
        startTrace("RegisterForMsg");
        JJRouterManager.handleMessage(10171, iErrorCode, iRespData);
        endTrace("RegisterForMsg");
    }

    /**
     * Handles type 22, forwarding to 10110 between trace calls named "ResetPassword".
     */
    public final void resetPassword(int iErrorCode, String iRespData) {
        startTrace("ResetPassword");
        JJRouterManager.handleMessage(10110, iErrorCode, iRespData);
        endTrace("ResetPassword");
    }

    /**
     * Handles type 252 and forwards it as 10172 with no timing.
     */
    public final void forwardCallbackA(int iErrorCode, String iRespData) {
        JJRouterManager.handleMessage(10172, iErrorCode, iRespData);
    }

    /**
     * Handles type 200, forwarding to 10200 between trace calls named "ServiceGeneralRequest".
     */
    public final void serviceGeneralRequest(int iErrorCode, String iRespData) {
        startTrace("ServiceGeneralRequest");
        JJRouterManager.handleMessage(10200, iErrorCode, iRespData);
        endTrace("ServiceGeneralRequest");
    }

    /**
     * Handles type 253 and forwards it as 10173 with no timing.
     */
    public final void forwardCallbackB(int iErrorCode, String iRespData) {
        JJRouterManager.handleMessage(10173, iErrorCode, iRespData);
    }

    /**
     * Handles type 254 and forwards it as 10174 with no timing.
     */
    public final void forwardCallbackC(int iErrorCode, String iRespData) {
        JJRouterManager.handleMessage(10174, iErrorCode, iRespData);
    }

    /**
     * Handles type 36, forwarding to 10131 between trace calls named "SetRealIDInfo".
     */
    public final void setRealIdInfo(int iErrorCode, String iRespData) {
        startTrace("SetRealIDInfo");
        JJRouterManager.handleMessage(10131, iErrorCode, iRespData);
        endTrace("SetRealIDInfo");
    }

    /**
     * Handles type 90 with the shared login sequence, timed under "TapTapLogin".
     */
    public final void tapTapLogin(int iErrorCode, String iRespData) {
        Boolean haveStartTime = false;
        HashMap<String,Object> mapValue = startLoginTimer("TapTapLogin",true);
        if(null != mapValue)
            haveStartTime = (Boolean) mapValue.get("haveStartTime");

        if(0 == iErrorCode)
            iRespData = appendLoginType(iRespData);

        JJRouterManager.handleMessage(10104, iErrorCode, iRespData);
        SdkEventReporter.reportLoginResult(context,iErrorCode, iRespData);
        if(haveStartTime) {
            String extInfo = (String) mapValue.get("extInfo");
            String methodTag = (String) mapValue.get("methodTag");
            CostTimeCollector.getInstance(context).reportCostTime(methodTag, extInfo);
        }
    }

    /**
     * Handles type 8, forwarding to 10102 between trace calls named "UpgradeGuest".
     */
    public final void upgradeGuest(int iErrorCode, String iRespData) {
        startTrace("UpgradeGuest");
        JJRouterManager.handleMessage(10102, iErrorCode, iRespData);
        endTrace("UpgradeGuest");
    }

    /**
     * Handles type 6. The router gets 10052 first, and then the same raw payload goes in turn to
     * the minor-login config, SdkConfig2, the config update check and the cost-time switch. Each
     * parser reads its own keys from one shared payload.
     */
    public final void uploadDeviceInfo(int iErrorCode, String iRespData) {
        // Logs the full payload, as onActivateDevice does.
        LogUtils.logI(TAG, "uploadDeviceInfoEvent errorCode:"+iErrorCode+",data:"+iRespData);
        JJRouterManager.handleMessage(10052, iErrorCode, iRespData);
        MinorOnlineRegulator.getInstance(context).parseMinorLoginConfig(iRespData);
        SdkConfig2.parseConfig(iRespData);
        SdkConfigManager.getInstance().checkUpdate(iRespData);
        // Runs last, so cost-time collection is switched on or off only after the router and the
        // other config parsers have run.
        initCostTimeConfig(iRespData);
    }

    /**
     * Handles type 40 and forwards it as 10127 with no timing.
     */
    public final void forwardFigureInfo(int iErrorCode, String iRespData) {
        JJRouterManager.handleMessage(10127, iErrorCode, iRespData);
    }

    /**
     * Handles type 9 with the shared login sequence, timed under "GuestLogin".
     */
    public final void loginGuest(int iErrorCode, String iRespData) {
        Boolean haveStartTime = false;
        HashMap<String,Object> mapValue = startLoginTimer("GuestLogin",true);
        if(null != mapValue)
            haveStartTime = (Boolean) mapValue.get("haveStartTime");

        if(0 == iErrorCode)
            iRespData = appendLoginType(iRespData);

        JJRouterManager.handleMessage(10104, iErrorCode, iRespData);
        SdkEventReporter.reportLoginResult(context,iErrorCode, iRespData);
        if(haveStartTime) {
            String extInfo = (String) mapValue.get("extInfo");
            // Reports under the fixed name "GuestLogin" rather than the returned methodTag. After
            // a fallback, recordCost went to "SSOLogin" while this report uses "GuestLogin" with
            // an extInfo such as "GuestLogin_AutoLogin".
            CostTimeCollector.getInstance(context).reportCostTime("GuestLogin", extInfo);
        }
    }

    /**
     * Handles type 62, forwarding to 10275 between trace calls named "VerifyCurrentSafeMobile".
     */
    public final void verifyCurrentSafeMobile(int iErrorCode, String iRespData) {
        startTrace("VerifyCurrentSafeMobile");
        JJRouterManager.handleMessage(10275, iErrorCode, iRespData);
        endTrace("VerifyCurrentSafeMobile");
    }

    /**
     * Handles types 38, 96 and 98 with the shared login sequence, all timed under "PartnerLogin".
     */
    public final void loginPartner(int iErrorCode, String iRespData) {
        Boolean haveStartTime = false;
        HashMap<String,Object> mapValue = startLoginTimer("PartnerLogin",true);
        if(null != mapValue)
            haveStartTime = (Boolean) mapValue.get("haveStartTime");

        if(0 == iErrorCode)
            iRespData = appendLoginType(iRespData);

        JJRouterManager.handleMessage(10104, iErrorCode, iRespData);
        SdkEventReporter.reportLoginResult(context,iErrorCode, iRespData);
        if(haveStartTime) {
            String extInfo = (String) mapValue.get("extInfo");
            String methodTag = (String) mapValue.get("methodTag");
            CostTimeCollector.getInstance(context).reportCostTime(methodTag, extInfo);
        }
    }

    /**
     * Returns the AppBiz member of a Resp string as text. A string value is returned as is and an
     * object as its JSON text. For example, {"AppBiz":{"k":2}} gives {"k":2}, while empty input, a
     * missing key or invalid JSON gives "".
     */
    public final String parseAppBiz(String respData) {
        // Checked first, so empty input returns "" without trying to parse.
        if(StringUtils.isEmptyString(respData)) {
            LogUtils.logE(TAG, "parseAppBizFromResp -- respData is empty!");
            return "";
        }

        String appBiz = "";
        try{
            JSONObject resultObj = new JSONObject(respData);
            Object tmpObj = resultObj.opt("AppBiz");
            // A value that is neither a String nor a JSONObject, such as a number or an array,
            // leaves appBiz as "" with no log line.
            if(null==tmpObj)
                LogUtils.logE(TAG, "parseAppBizFromResp -- AppBiz is null!");
            else if(tmpObj instanceof String)
                appBiz = (String) tmpObj;
            else if(tmpObj instanceof JSONObject)
                appBiz = ((JSONObject)tmpObj).toString();
        }
        catch (JSONException e) {
            LogUtils.logE(TAG, "parseAppBizFromResp -- respData is not JsonObject!");
            e.printStackTrace();
        }
        return appBiz;
    }

    /**
     * Reports the cost saved under traceName with an empty extInfo; it pairs with startTrace only
     * through the matching name string.
     */
    public final void endTrace(String traceName) {
        CostTimeCollector.getInstance(context).reportCostTime(traceName,"");
    }

    /**
     * Saves a start point under traceName in CostTimeCollector; the matching endTrace or
     * recordLoginValue call must use the same string.
     */
    public final void startTrace(String traceName) {
        CostTimeCollector.getInstance(context).saveElapsed(traceName);
    }

    /**
     * Handles type 35 and forwards it as 10130 with no timing.
     */
    public final void forwardNetworkCost(int iErrorCode, String iRespData) {
        JJRouterManager.handleMessage(10130, iErrorCode, iRespData);
    }

    /**
     * Reads st_collect_interface_cost_time from the device-info payload and passes it to
     * setNeedCollect. A missing key gives false, so collection is turned off unless the payload
     * enables it.
     */
    public final void initCostTimeConfig(String iRespData) {
        boolean isCollect = JSONUtils.getBoolean(iRespData, "st_collect_interface_cost_time", Boolean.FALSE);
        LogUtils.logI(TAG, "initSDKCostTimeCollectConfig data:" + iRespData + ", isCollect:" + isCollect);
        CostTimeCollector.getInstance(context).setNeedCollect(isCollect);
    }

    /**
     * Same shape as appendLoginType, but it adds the current UserID, with 0 when absent. Empty
     * input gives "", missing login info returns the input unchanged, and invalid JSON returns the
     * input unchanged. Unlike appendLoginType, it does not call UserIdHolder.
     */
    public final String appendUserId(String iRespData) {
        if(StringUtils.isEmptyString(iRespData))
            return "";

        String loginInfo = JJCoreManager.getInstance(context).getCurrentUserLoginInfo();
        if(StringUtils.isEmptyString(loginInfo))
            return iRespData;

        int userId = JSONUtils.getInt(loginInfo,"UserID", 0);
        try {
            JSONObject jsonObject = new JSONObject(iRespData);
            jsonObject.put("UserID",userId);
            iRespData = jsonObject.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return iRespData;
    }

    /**
     * Handles type 11 with the shared login sequence, but passes flag false, so a fallback timer
     * keeps "SSOLogin" as methodTag. The report uses the fixed "SSOLogin" name.
     */
    public final void  handleSsoLogin(int iErrorCode, String iRespData) {
        Boolean haveStartTime = false;
        HashMap<String,Object> mapValue = startLoginTimer("SSOLogin", false);
        if(null != mapValue)
            haveStartTime = (Boolean) mapValue.get("haveStartTime");

        if(0 == iErrorCode)
            iRespData = appendLoginType(iRespData);

        JJRouterManager.handleMessage(10104, iErrorCode, iRespData);
        SdkEventReporter.reportLoginResult(context, iErrorCode, iRespData);
        if(haveStartTime) {
            String extInfo = (String) mapValue.get("extInfo");
            CostTimeCollector.getInstance(context).reportCostTime("SSOLogin", extInfo);
        }
    }

    /**
     * Shared login sequence for the types listed with a tag in onMessageResp; the tag is both the
     * timer key and the starting extInfo.
     */
    public final void handleLoginWithTag(int iErrorCode, String iRespData, String tag) {
        Boolean haveStartTime = false;
        HashMap<String,Object> mapValue = startLoginTimer(tag, true);
        if(null != mapValue)
            haveStartTime = (Boolean) mapValue.get("haveStartTime");

        if(0 == iErrorCode)
            iRespData = appendLoginType(iRespData);

        JJRouterManager.handleMessage(10104, iErrorCode, iRespData);
        SdkEventReporter.reportLoginResult(context, iErrorCode, iRespData);
        if(haveStartTime) {
            String extInfo = (String) mapValue.get("extInfo");
            String methodTag = (String) mapValue.get("methodTag");
            CostTimeCollector.getInstance(context).reportCostTime(methodTag, extInfo);
        }
    }

    /**
     * Adds the current user's LoginType to a successful login payload. Empty input returns "",
     * missing login info returns the input untouched, and a LoginType absent from the login info
     * is written as 0. For example, {"UserID":5} with login info {"LoginType":3} gains
     * "LoginType":3.
     */
    public final String appendLoginType(String iRespData) {
        if(StringUtils.isEmptyString(iRespData))
            return "";

        String loginInfo = JJCoreManager.getInstance(context).getCurrentUserLoginInfo();
        // This early return also skips UserIdHolder.loadUserId, so no user ID is loaded when there
        // is no current login info.
        if(StringUtils.isEmptyString(loginInfo))
            return iRespData;

        int loginType = JSONUtils.getInt(loginInfo,"LoginType", 0);
        try {
            JSONObject jsonObject = new JSONObject(iRespData);
            jsonObject.put("LoginType",loginType);
            iRespData = jsonObject.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs with the final payload. After invalid JSON, that is the original string, because
        // the catch leaves iRespData as it was.
        UserIdHolder.loadUserId(iRespData);
        return iRespData;
    }


    // Falls back to auto/history/abroad-auto login start times when the tag itself has none.
    public final HashMap<String,Object> startLoginTimer(String tag,boolean flag) {
        // Taken before any stopTiming call, so every fallback's elapsed time is measured to the
        // same end point.
        long endTime = System.currentTimeMillis();
        long startTime = CostTimeCollector.getInstance(context).stopTiming(tag);
        String methodTag = tag;
        String extInfo = tag;
        boolean haveStartTime = true;
        // A result of 0 or less means no start time, and the fallback timers are then tried in
        // order: AutoLogin, HistoryLogin, AbroadAutoLogin. For example, with tag "PasswordLogin",
        // if only HistoryLogin returns 1000 and endTime is 1500, then methodTag becomes
        // "SSOLogin", extInfo "PasswordLogin_HistoryLogin", and a cost of 500 is recorded.
        if(startTime <= 0) {
            // With flag true, a fallback hit is filed under "SSOLogin"; with flag false, as in
            // handleSsoLogin, the tag is kept.
            methodTag = flag ? "SSOLogin" : tag;
            // Later fallbacks are queried only when the earlier ones return no start time, so at
            // most one fallback source is used.
            startTime = CostTimeCollector.getInstance(context).stopTiming("AutoLogin");
            if(startTime<=0) {
                startTime = CostTimeCollector.getInstance(context).stopTiming("HistoryLogin");
                if(startTime<=0) {
                    startTime = CostTimeCollector.getInstance(context).stopTiming("AbroadAutoLogin");
                    if(startTime<=0)
                        haveStartTime = false;
                    else
                        extInfo = extInfo + "_AbroadAutoLogin";
                }
                else
                    extInfo = extInfo + "_HistoryLogin";
            }
            else
                extInfo = extInfo + "_AutoLogin";
        }

        // The cost is recorded here; callers later send reportCostTime with the returned methodTag
        // and extInfo, so each successful lookup produces both calls.
        if(haveStartTime) {
            CostTimeCollector.getInstance(context).recordCost(methodTag, endTime - startTime);
        }

        // Always returns a new map with the keys methodTag, haveStartTime (a Boolean) and extInfo;
        // the callers cast them back by these exact names.
        HashMap<String,Object> mapValue = new HashMap<String,Object>();
        mapValue.put("methodTag",methodTag);
        mapValue.put("haveStartTime",haveStartTime);
        mapValue.put("extInfo",extInfo);
        return mapValue;
    }

    /**
     * Thin wrapper over reportCostTime that lets the generic request handlers close their trace
     * with a FuncID-specific extInfo.
     */
    public final void  recordLoginValue(String tag,String extInfo) {
        CostTimeCollector.getInstance(context).reportCostTime(tag, extInfo);
    }

    /**
     * Handles type 50, logging the full payload and forwarding it as 10053 without timing.
     */
    public final void  onActivateDevice(int iErrorCode, String iRespData) {
        LogUtils.logI(TAG, "activateDeviceEvent errorCode:"+iErrorCode+",data:"+iRespData);
        JJRouterManager.handleMessage(10053, iErrorCode, iRespData);
    }

    /**
     * Turns the six local event types into SdkEventReporter events without any router message;
     * errorCode is not used. Most cases run the data through passThrough before reporting.
     */
    public final void dispatchLocalConfig(int cmd,int errorCode,String data) {
        switch (cmd) {
            case 59000:
                data = SdkEventReporter.passThrough(context,data);
                SdkEventReporter.reportEvent(context, "jjgamesdk_opensdk", data);
                break;

            case 59001:
                // 59001 is reported with the raw data and skips passThrough, unlike the other five
                // cases.
                SdkEventReporter.reportEvent(context,"jjgamesdk_close_sdk",data);
                break;

            case 59002:
                data = SdkEventReporter.passThrough(context, data);
                SdkEventReporter.reportEvent(context,"jjgamesdk_testvelocity", data);
                break;

            case 59003:
                data = SdkEventReporter.passThrough(context,data);
                SdkEventReporter.reportEvent(context,"jjgamesdk_connect_addr",data);
                break;

            case 59004:
                data = SdkEventReporter.passThrough(context,data);
                SdkEventReporter.reportEvent(context,"jjgamesdk_connect_proxy",data);
                break;

            case 59005:
                // The login info is saved from the data before passThrough replaces it. With no
                // break, control then falls into default, which does nothing.
                SdkEventReporter.saveLoginInfo(data);
                data = SdkEventReporter.passThrough(context, data);
                SdkEventReporter.reportEvent(context, "jjgamesdk_login", data);
            default:
                break;
        }
    }
    /**
     * Target of type 1; the body is empty, so the response is dropped.
     */
    public final void  onIgnoredA(int iErrorCode, String iRespData) {
        // 不需要处理
    }

    /**
     * Target of type 208; the body is empty, so the response is dropped.
     */
    public final void  onIgnoredB(int iErrorCode, String iRespData) {
        // 不需要处理
    }

    /**
     * Target of type 28; the body is empty, so the response is dropped.
     */
    public final void  onIgnoredC(int iErrorCode, String iRespData) {
        // 不需要处理
    }

    /**
     * Target of type 213; the body is empty, so the response is dropped.
     */
    public final void  onIgnoredD(int iErrorCode, String iRespData) {
        // 不需要处理
    }

    /**
     * Target of type 44; the body is empty, so the response is dropped.
     */
    public final void  onIgnoredE(int iErrorCode, String iRespData) {
        // 不需要处理
    }

    /**
     * Target of type 209; the body is empty, so the response is dropped.
     */
    public final void  onIgnoredF(int iErrorCode, String iRespData) {
        // 不需要处理
    }
}
