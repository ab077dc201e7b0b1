// Stand-in for the JJ sign-in/billing kernel (a native core with its own sas/proxy connections to
// the JJ servers, which can't be had here). It takes the requests the SDK code sends and answers
// each one through the project's own JJCoreEventHandler (core response type -> router message), on
// the main looper, with data computed from the request and from the user it logged in. As with the
// real core, an int result of 0 means "request sent"; 5 is a parameter error, 4 "not logged in".
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.MD5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JJCoreManager {
    private static JJCoreManager instance;

    /** The goods this stand-in's server sells (its pay configuration): GoodsID, name, price in fen. */
    private static final Object[][] GOODS = {{1001, "60金币", 600}, {1002, "300金币", 3000}};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Short> coreParams = new HashMap<>();
    private CoreEventBridge.CoreEventListener listener;
    private boolean ready = false;
    private boolean paramCheck = true;
    private int appId = 0;
    private int environment = 0;
    private int loginType = 0;
    private int orderSeq = 0;
    /** The ids of the orders this stand-in placed. */
    private final Set<String> orders = new HashSet<>();
    private JSONObject user = null;
    private String oaid = "";
    private Runnable lastPayload = null;

    private JJCoreManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized JJCoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new JJCoreManager(context);
        }
        return instance;
    }

    private int send(final int type, final int errCode, final String data) {
        lastPayload = () -> listener.onMessageResp(type, errCode, data);
        if (listener == null) {
            return 1;
        }
        handler.post(lastPayload);
        return 0;
    }

    private int commonResp(int funcId, String params) {
        JSONObject resp = new JSONObject();
        try {
            resp.put("FuncID", funcId);
            resp.put("Resp", new JSONObject().put("AppBiz", params == null ? "" : params).toString());
        } catch (JSONException e) {
            return 5;
        }
        return send(53, 0, resp.toString());
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    // ---------------- kernel ----------------

    public int init(JSONObject json) {
        appId = json.optInt("init_appID");
        paramCheck = json.optBoolean("init_paramCheck", true);
        listener = new JJCoreEventHandler(context);
        ready = true;
        // the device's OAID through the app's MSA helper; kept where DeviceInfo.getOaid reads it
        OaidHelper.setDataListener2((code, value) -> {
            if (code == 0 && value != null && !value.isEmpty()) {
                oaid = value;
                context.getSharedPreferences("cn.jj.jjgamesdk.config", Context.MODE_PRIVATE).edit().putString("k_oaid", value).apply();
            }
        });
        OaidHelper.initOaid(context);
        handler.post(() -> listener.onConnectSuccess(0x01));
        handler.post(() -> listener.onConnectSuccess(0x02));
        return 0;
    }

    public void destroy() {
        closeKernel();
    }

    public void closeKernel() {
        ready = false;
        user = null;
    }

    public boolean isCoreReady() {
        return ready;
    }

    public int getCoreStatus() {
        return ready ? 0 : 1;
    }

    public void setSasAddr(String key, short value) {
        coreParams.put(key, value);
    }

    public int getCoreIntParam(String key, short defaultValue) {
        Short value = coreParams.get(key);
        return value == null ? defaultValue : value;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getEnvironment() {
        return environment;
    }

    public boolean isReleaseMode() {
        return environment == 0;
    }

    public String getChannelId() {
        return String.valueOf(AppConfigHelper.getMetaInt(context, "cn.jj.channel.sdk.partner.id", 0));
    }

    public void initAppStateMonitor(Application app) {
        AppLifeManager.register(app);
    }

    public int retryLastPayload() {
        if (lastPayload == null || listener == null) {
            return 1;
        }
        handler.post(lastPayload);
        return 0;
    }

    /** Posts the exception report to the core's server, as the kernel uploads it. */
    public int uploadExcpInfo(String info) {
        final String body = "AppID=" + appId + "&UserID=" + (user == null ? 0 : user.optInt("UserID")) + "&Info=" + android.net.Uri.encode(info);
        new Thread(() -> cn.jj.sdkcomtools.utils.HttpURLConnUtils.doPost(server.GameServer.BASE + "/core/excp", body, new Ref<byte[]>())).start();
        return 0;
    }

    // ---------------- device, oaid, activation, config ----------------

    public void disableOaid() {
        oaid = "";
    }

    public void applyConfigJson(String json) {
        JSONObject config = parse(json);
        if (config != null && config.has("OAID")) {
            oaid = config.optString("OAID");
        }
    }

    public void resetChannelInfo() {
        coreParams.clear();
    }

    public boolean isOaidRequestDone() {
        return OaidHelper.isRequestDone2();
    }

    /** Reports why the OAID is empty (the MSA helper's reason), 1 when there is an OAID. */
    public int sendOaidEmptyReason() {
        if (!oaid.isEmpty()) {
            return 1;
        }
        return uploadExcpInfo("oaid empty: " + OaidHelper.getOaidEmptyReason2());
    }

    public int uploadAsyncDeviceInfo() {
        JSONObject reply = new JSONObject();
        try {
            reply.put("AppID", appId);
            reply.put("OAID", oaid);
        } catch (JSONException e) {
            return 5;
        }
        return send(6, 0, reply.toString());
    }

    public int queryOaidCertInfo() {
        return commonResp(10044, oaid);
    }

    public void initWithServerData(int errCode, String data) {
    }

    public int reportActivate(String extend) {
        return send(50, 0, extend == null ? "" : extend);
    }

    public int firstActivateCheck() {
        return send(53, 0, "{\"FuncID\":10052,\"Resp\":\"{\\\"if_first\\\":0}\"}");
    }

    public int requestSdkConfigUpdate(String configVersion) {
        return send(60, 0, "{\"cache_update\":0,\"config_ver\":\"" + configVersion + "\"}");
    }

    // ---------------- sign-in ----------------

    /**
     * The user is derived from the partner login JSON: its PartnerUserID gives the JJ UserID.
     */
    public int partnerLogin(String loginParams) {
        JSONObject request = parse(loginParams);
        String partnerUserId = request == null ? "" : resolvePartnerUser(request);
        if (partnerUserId.isEmpty()) {
            return 5;
        }
        try {
            JSONObject login = new JSONObject();
            login.put("UserID", Math.abs(partnerUserId.hashCode() % 100000000));
            login.put("PartnerUserID", partnerUserId);
            login.put("PartnerID", request.optInt("PartnerID"));
            login.put("NickName", request.optString("Nickname").isEmpty() ? "jj" + partnerUserId : request.optString("Nickname"));
            login.put("LoginType", loginType);
            login.put("CMFlag", 1); // real name: none given yet (this core holds no identity data)
            login.put("Ticket", MD5Utils.md5(appId + ":" + partnerUserId));
            login.put("StrExtend1", new JSONObject().put("access_token", MD5Utils.md5("token:" + request.optString("SessionID"))).toString());
            user = login;
            return send(38, 0, login.toString());
        } catch (JSONException e) {
            return 5;
        }
    }

    public int loginByPartner(String p) { return partnerLogin(p); }
    public int loginWithPartnerUser(String p) { return partnerLogin(p); }
    public int requestPartnerLogin(String p) { return partnerLogin(p); }
    public int jjLogin(String p) { return partnerLogin(p); }
    public int login(String p) { return partnerLogin(p); }

    public void setLoginState(int type) {
        loginType = type;
    }

    public void setLoginStatus(int t) { setLoginState(t); }
    public void setLoginType(int t) { setLoginState(t); }
    public void setUserState(int t) { setLoginState(t); }
    public void setLoginResultType(int t) { setLoginState(t); }
    public void setLoginMode(int t) { setLoginState(t); }
    public void setState(int t) { setLoginState(t); }

    public int logout(int reason) {
        user = null;
        return 0;
    }

    public void kickDevice(int type, int reason) {
        logout(reason);
    }

    public String getCurrentUserLoginInfo() {
        return user == null ? "" : user.toString();
    }

    public String getSessionId() {
        return user == null ? "" : MD5Utils.md5("session:" + user.optString("Ticket"));
    }

    public int requestOidToken() {
        if (user == null) {
            return 4;
        }
        return send(106, 0, "{\"UserID\":" + user.optInt("UserID") + ",\"OIDToken\":\""
                + MD5Utils.md5("oid:" + appId + ":" + user.optInt("UserID")) + "\"}");
    }

    // ---------------- pay ----------------

    /**
     * Pay conf: each goods of GOODS, sold through the channel's pay method.
     */
    public int queryPayConfInfo(int marketId, int payType) {
        try {
            JSONArray goods = new JSONArray();
            for (Object[] g : GOODS) {
                goods.put(new JSONObject().put("GoodsID", String.valueOf(g[0])).put("GoodsName", g[1])
                        .put("GoodsAmount", "1").put("MoneyType", "1").put("MoneyAmount", String.valueOf(g[2]))
                        .put("MoneyRate", "1").put("ECASchemeID", "0").put("AppSchemeID", String.valueOf(appId))
                        .put("ProductID", String.valueOf(g[0])).put("PayChannelID", String.valueOf(payType))
                        .put("ShownMoney", String.valueOf(g[2])));
            }
            JSONArray conf = new JSONArray().put(new JSONObject().put("PayMethodID", String.valueOf(payType))
                    .put("PayMethodName", "market" + marketId)
                    .put("QuotationTable", new JSONArray().put(new JSONObject().put("QuotationType", "1").put("GoodsTable", goods))));
            return send(211, 0, new JSONObject().put("PayConf", conf.toString()).toString());
        } catch (JSONException e) {
            return 5;
        }
    }

    public int queryPayConfInfoNew(int marketId, int payType, int version) {
        return queryPayConfInfo(marketId, payType);
    }

    /**
     * The order gets an id, and a PayInfo ("k=v&k=v") for the channel SDK built from the order JSON.
     */
    public int placeOrder(String orderParams, int payType, int sdkType) {
        Ref<String> error = new Ref<>();
        if (paramCheck && !ParamChecker.checkOrderParam(orderParams, error)) {
            return 5;
        }
        if (user == null && !offlineChannel()) {
            return 4;
        }
        JSONObject order = parse(orderParams);
        String orderId = appId + "" + System.currentTimeMillis() % 100000000 + (++orderSeq);
        orders.add(orderId);
        String price = order.optString("MoneyAmount", order.optString("Amount", "0"));
        String name = order.optString("ProductName", order.optString("GoodsName", order.optString("ProductID")));
        // the channel SDKs' keys first, so that the order's own keys, appended after them, win
        StringBuilder payInfo = new StringBuilder("order=" + orderId + "&attch=" + payerId());
        payInfo.append("&amount=").append(price).append("&productName=").append(name).append("&productDesc=").append(name)
                .append("&callbackUrl=").append(server.GameServer.BASE + "/pay/notify");
        payInfo.append(channelPayInfo(order, orderId, price, name));
        Iterator<String> keys = order.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = order.opt(key);
            if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                payInfo.append('&').append(key).append('=').append(value);
            }
        }
        try {
            return send(206, 0, new JSONObject().put("JJOrder", orderId).put("PayInfo", payInfo.toString()).toString());
        } catch (JSONException e) {
            return 5;
        }
    }

    public int placeOrder(String p, int payType) { return placeOrder(p, payType, 0); }
    public int createOrder(String p, int payType) { return placeOrder(p, payType, 0); }
    public int createOrder(String p, int payType, int sdkType) { return placeOrder(p, payType, sdkType); }
    public int payOrderForVirtualGoods(String p, int payType) { return placeOrder(p, payType, 0); }
    public int payOrderForVirtualGoods(String p, int payType, int sdkType) { return placeOrder(p, payType, sdkType); }
    public int requestPlaceOrder(String p, int payType) { return placeOrder(p, payType, 0); }
    public int requestPlaceOrder(String p, int payType, int sdkType) { return placeOrder(p, payType, sdkType); }
    public int getOrderStatus(String p, int payType) { return placeOrder(p, payType, 0); }

    /**
     * An order this stand-in placed is never paid: its status is 0 (unpaid). An order it never placed is not found (3).
     */
    public int queryPayOrderInfo(String cpOrderId, String extData, int orderItem) {
        if (!orders.contains(cpOrderId)) {
            return send(210, 3, "");
        }
        return send(210, 0, "{\"CPOrderID\":\"" + cpOrderId + "\",\"OrderItem\":" + orderItem + ",\"Status\":0}");
    }

    public int paySISyncCommonInfo(String params) {
        try {
            JSONObject reply = syncReply(params);
            return send(216, reply == null ? 1 : 0, new JSONObject().put("FuncID", 10001)
                    .put("Resp", reply == null ? params : reply.toString()).toString());
        } catch (JSONException e) {
            return 5;
        }
    }

    // ---------------- common requests (reply: the request's AppBiz) ----------------

    public int commonRequest(int funcId, String params) {
        return commonResp(funcId, params);
    }

    public int sendAppBizFunc10003(String p) { return commonResp(10003, p); }
    public int sendSourceData(String p) { return commonResp(10004, p); }
    public int queryHISIndex(String p) { return commonResp(10005, p); }
    public int sendAppBizFunc10007(String p) { return commonResp(10007, p); }
    public int sendAppBizFunc10009(String p) { return commonResp(10009, p); }
    public int getBizQuotation(String p) { return commonResp(10051, p); }

    public int modifyEvtInfoByTag(String p) {
        return send(51, 0, p == null ? "" : p);
    }

    public int queryEventByTag(String tag) {
        return send(52, 0, tag == null ? "" : tag);
    }

    public List<String> getSyncCookies() {
        List<String> cookies = new ArrayList<>();
        if (user != null) {
            cookies.add("jjuid=" + user.optInt("UserID"));
            cookies.add("jjsid=" + getSessionId());
        }
        return cookies;
    }

    // web pages. The SSO ticket and login info the web cookies need, and the common
    // requests of the web services, which this core's servers (the game-server stand-in) answer.

    public int getPlatformId() {
        return user == null ? 0 : user.optInt("PartnerID");
    }

    public int getRegionId() {
        return 0;
    }

    /** 0 production, 1 test, 2 pre-release (the gray environment, status 4). */
    public int getServerType() {
        return environment == 1 ? 1 : environment == 4 ? 2 : 0;
    }

    public int requestLoginInfo() {
        if (user == null) {
            return 4;
        }
        return send(32, 0, "{\"UserID\":" + user.optInt("UserID") + ",\"GuestState\":0}");
    }

    /** The SSO ticket: MD5 of "sso:<UserID>:<TicketCreateTime>", which the SSO server checks. */
    public int requestLoginTicket() {
        if (user == null) {
            return 4;
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String ticket = MD5Utils.md5("sso:" + user.optInt("UserID") + ":" + time);
        return send(20, 0, "{\"Ticket\":\"" + ticket + "\",\"TicketCreateTime\":\"" + time + "\"}");
    }

    public int getAppCommodityInfo(String params) {
        return serverRequest(10001, "/core/commodity/app", params);
    }

    public int getUserCommodityLimit(String params) {
        return serverRequest(10002, "/core/commodity/limit", params);
    }

    public int getAreaInfo(String params) {
        return serverRequest(10014, "/core/area", params);
    }

    public int serviceGeneralRequest(String params) {
        return serverRequest(0, "/core/service", params);
    }

    /** Posts the request with the user's id to the server; FuncID 0 answers as type 200. */
    private int serverRequest(final int funcId, final String path, String params) {
        if (user == null) {
            return 4;
        }
        if (parse(params) == null) {
            return 5;
        }
        final String body = "AppID=" + appId + "&UserID=" + user.optInt("UserID") + "&Params=" + android.net.Uri.encode(params);
        new Thread(() -> {
            Ref<byte[]> out = new Ref<>();
            boolean ok = cn.jj.sdkcomtools.utils.HttpURLConnUtils.doPost(server.GameServer.BASE + path, body, out);
            String resp = ok ? new String(out.get(), java.nio.charset.StandardCharsets.UTF_8) : "";
            try {
                if (funcId == 0) {
                    send(200, ok ? 0 : 3, resp);
                } else {
                    send(53, ok ? 0 : 3, new JSONObject().put("FuncID", funcId).put("Resp", resp).toString());
                }
            } catch (JSONException e) {
                send(53, 5, "");
            }
        }).start();
        return 0;
    }
    // a channel whose SDK hands over only an open id, or only a session (an auth code),
    // leaves PartnerUserID empty; the server finds the partner user from them, and hands the
    // channel's access token for the session back in StrExtend1.
    private static String resolvePartnerUser(JSONObject request) {
        String id = request.optString("PartnerUserID");
        if (id.isEmpty()) {
            id = request.optString("OpenID");
        }
        if (id.isEmpty() && !request.optString("SessionID").isEmpty()) {
            id = MD5Utils.md5("user:" + request.optString("SessionID")).substring(0, 16);
        }
        return id;
    }

    /**
     * The sync of a bought store item, {"page":"<store>_sync","data":{"originData":purchase,"sign":..}}:
     * the item is delivered and its purchase token handed back to be consumed; null when the
     * purchase names no token.
     */
    private static JSONObject syncReply(String params) throws JSONException {
        JSONObject request = parse(params);
        JSONObject data = request == null ? null : request.optJSONObject("data");
        JSONObject purchase = data == null ? null : parse(data.optString("originData"));
        if (purchase == null || purchase.optString("purchaseToken").isEmpty()) {
            return null;
        }
        return new JSONObject().put("info", "purchaseToken=" + purchase.optString("purchaseToken") + "&needConsume=1");
    }

    // the merged and offline channels


    /** A single-player (offline) channel's app orders without sign-in, as the device's guest. */
    private static boolean offlineChannel() {
        ChannelMgrImpl mgr = ChannelMgrImpl.instance;
        return mgr != null && mgr.channel != null && mgr.channel.getClass().getName().contains(".offline.");
    }

    private int payerId() {
        return user != null ? user.optInt("UserID") : Math.abs(("guest:" + context.getPackageName()).hashCode() % 100000000);
    }

    /** The order under the names each channel SDK's pay call reads. */
    private String channelPayInfo(JSONObject order, String orderId, String price, String name) {
        String product = order.optString("ProductID");
        String payer = String.valueOf(payerId());
        String sign = MD5Utils.md5(orderId + ":" + product + ":" + price + ":" + payer);
        return "&cpOrderId=" + orderId + "&cpUserInfo=" + payer
                + "&app_order_id=" + orderId + "&product_name=" + name + "&app_name=" + context.getPackageName()
                + "&notify_uri=" + server.GameServer.BASE + "/pay/notify" + "&app_ext_1=" + payer + "&app_ext_2=" + product
                + "&productId=" + product + "&priceType=0&developerPayload=" + orderId
                + "&zone_id=1&url_params=" + sign
                + "&OrderID=" + orderId + "&Amount=" + price + "&ratio=1&ext=" + orderId
                + "&Price=" + price + "&Title=" + name + "&thirdpay=qpay&Userdata=" + orderId
                + "&cpOrderNum=" + orderId + "&subject=" + name + "&totalFee=" + price + "&dealPrice=" + price
                + "&cp_order_id=" + orderId + "&app_id=" + appId + "&user_info=" + payer + "&total_price=" + price
                + "&product_id=" + product + "&product_subject=" + name + "&product_body=" + name + "&pay_type=0"
                + "&create_time=" + System.currentTimeMillis() + "&sign=" + sign + "&signType=md5"
                + "&Currency=RMB&Rate=1&ProductName=" + name + "&AppData=" + orderId;
    }
}
