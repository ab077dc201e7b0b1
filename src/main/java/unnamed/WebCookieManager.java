/*
 * Logs a user into web pages by getting login cookies from an SSO endpoint and writing them into
 * the WebView CookieManager for a URL's host. startLogin or requestLogin uses the cached cookies
 * if they belong to the current user. Otherwise the code requests a ticket through JJCoreManager,
 * first asking for login info when the online state is 23. Router callbacks carry the ticket to
 * fetchLoginCookies, which runs the HTTP GET on a new thread. The result is posted to a
 * main-looper Handler, so dealGetCookieResult and completeLogin run on the main thread.
 * loginInProgress blocks overlapping logins until completeLogin clears it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.MD5Utils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WebCookieManager {

    public Context context;

    /**
     * Receives the final result code of the current login. completeLogin always passes it an empty
     * map.
     */
    public MapResultCallback loginCallback = null;

    public Handler handler = null;

    /**
     * Set when a login starts and cleared by completeLogin or by a failed ticket or login-info
     * request. While set, new logins return 1.
     */
    public boolean loginInProgress = false;

    /**
     * Maps loginState to a cookie login mode. State 1 gives mode 3. State 23 returns true and
     * leaves the mode unset until onLoginInfoResult decides it from the guest state. Any other
     * state gives mode 2.
     */
    public final boolean resolveLoginMode() {
        switch (loginState) {
            case 1: {
                loginMode = 3;
            }
            break;
            case 23: {
                return true;
            }
            default: {
                loginMode = 2;
            }
        }

        return false;
    }

    /**
     * Clears the busy flag before calling back, so the callback itself can start a new login.
     */
    public final void completeLogin(int result) {
        loginInProgress = false;
        loginCallback.onResult(result, new HashMap<>());
    }

    /**
     * Online state set through setLoginUser. resolveLoginMode reads it.
     */
    public int loginState = 0;

    /**
     * Written into the "loginMode" cookie. It is 2 for a regular login, 3 for a guest or state-1
     * login.
     */
    public int loginMode = 2;

    public int userId = 0;

    public int platformId = 0;

    public int regionId = 0;

    public String lastUrl = "";

    /**
     * Cookies built for cookieUserId. When the user matches, requestLogin writes these again
     * instead of fetching.
     */
    public List<String> cookieList = null;

    /**
     * The user the cached cookies belong to. A value of 0 means no usable cache.
     */
    public int cookieUserId = 0;

    /**
     * The cached cookies joined with ";". getCookieString returns it only while it matches the
     * current user.
     */
    public String cookieString = "";

    // what 1: cookie request finished, what 2: login finished with arg1 as result code
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    int retCode = msg.arg1;
                    String result = String.valueOf(msg.obj);
                    dealGetCookieResult(retCode, result);
                }
                break;
                case 2: {
                    int retCode = msg.arg1;
                    completeLogin(retCode);
                }
                break;
                default: {
                }
            }
            return true;
        }
    };

    public static WebCookieManager instance = null;

    public static final String TAG = "JJCoreWebCookieManager";

    public static WebCookieManager getInstance(Context context) {
        if (null == instance) {
            instance = new WebCookieManager(context);
        }
        return instance;
    }

    /**
     * The handler is bound to the context's main looper, so messages sent from the fetch thread
     * are handled on the main thread.
     */
    public WebCookieManager(Context cxt) {
        context = cxt;
        handler = new Handler(context.getMainLooper(), messageCallback);
    }

    /**
     * Removes all WebView cookies on every call. It also drops the cookie cache owner, so the next
     * requestLogin fetches again.
     */
    public void clearSessionCookies() {
        CookieSyncManager.createInstance(context);
        CookieManager manager = CookieManager.getInstance();
        manager.removeSessionCookie();
        manager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (0 != cookieUserId) {
            cookieUserId = 0;
        }
    }

    public void resetInstance() {
        instance = null;
    }

    /**
     * Unlike requestLogin, this throws away the cached cookies first, so it always fetches fresh
     * ones.
     */
    public int startLogin(String url, MapResultCallback callback) {
        if (loginInProgress) {
            return 1;
        }

        if (null != cookieList) {
            cookieList.clear();
        }
        cookieUserId = 0;
        cookieString = "";

        return requestLogin(url, callback);
    }

    /**
     * Returns 1 while busy, 6 when no user is set, 0 when a result will follow through the
     * callback, or the nonzero code from JJCoreManager when the request could not be sent.
     */
    public int requestLogin(String url, MapResultCallback callback) {
        if (loginInProgress) {
            return 1;
        }

        if (0 == userId) {
            return 6;
        }
        loginInProgress = true;
        lastUrl = url;
        loginCallback = callback;

        // Cache hit: the cookies are written again now, but the result is posted as message 2. The
        // callback therefore runs after this method returns 0, as it does on a fetch.
        if (cookieUserId == userId && null != cookieList && !cookieList.isEmpty()) {
            Message message = getHandler().obtainMessage(2);
            if (setCookiesForUrl(url, cookieList)) {
                message.arg1 = 0;
            } else {
                message.arg1 = 10001;
            }
            getHandler().sendMessage(message);
            return 0;
        }

        platformId = JJCoreManager.getInstance(context).getPlatformId();
        regionId = JJCoreManager.getInstance(context).getRegionId();

        // The router callback is registered only after the request returns 0. On failure the busy
        // flag is cleared here, because no callback will come to clear it.
        if (resolveLoginMode()) {
            int result = JJCoreManager.getInstance(context).requestLoginInfo();
            if (0 == result) {
                JJRouterManager.addCallback(10119, new IGeneralCallback() {
                    @Override
                    public void onMsgResp(int errCode, String result) {
                        onLoginInfoResult(errCode, result);
                    }
                }, true);
            } else {
                loginInProgress = false;
            }
            return result;
        } else {
            int result = JJCoreManager.getInstance(context).requestLoginTicket();
            if (0 == result) {
                JJRouterManager.addCallback(10108, new IGeneralCallback() {
                    @Override
                    public void onMsgResp(int errCode, String result) {
                        onTicketResult(errCode, result);
                    }
                }, true);
            } else {
                loginInProgress = false;
            }
            return result;
        }
    }

    /**
     * Process-wide flag, so clearCookies wipes the WebView cookies at most once per process,
     * unlike clearSessionCookies.
     */
    public static boolean cookiesCleared = false;

    public static void clearCookies(Context context) {
        if (cookiesCleared) {
            return;
        }
        LogUtils.logI(TAG, "clear cookies");
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        cookiesCleared = true;
    }

    /**
     * Changing the user does not touch the cache. A cookieUserId that no longer matches makes the
     * next requestLogin fetch again and makes getCookieString return "".
     */
    public void setLoginUser(int userId, int onlineState) {
        LogUtils.logI(TAG, "setLoginUserInfo userID:" + userId + ", last userID:" + this.userId);
        this.userId = userId;
        this.loginState = onlineState;
    }

    /**
     * A successful ticket response starts the cookie fetch for the current userId, using the
     * Ticket and TicketCreateTime fields (both empty if absent). A JSON error or a nonzero code
     * ends the login.
     */
    public void onTicketResult(int retCode, String result) {
        if (0 == retCode) {
            try {
                JSONObject jRsp = new JSONObject(result);
                String ticket = jRsp.optString("Ticket", "");
                String createTime = jRsp.optString("TicketCreateTime", "");

                fetchLoginCookies(userId, ticket, createTime);
            } catch (JSONException e) {
                e.printStackTrace();
                completeLogin(10001);
            }
        } else {
            completeLogin(retCode);
        }
    }

    /**
     * A GuestState of 0 picks mode 2, and anything else (1 when the field is absent) picks mode 3.
     * After that it goes on to the ticket request, as the non-23 path does.
     */
    public void onLoginInfoResult(int retCode, String result) {
        if (0 == retCode) {
            try {
                JSONObject jRsp = new JSONObject(result);
                int guestState = jRsp.optInt("GuestState", 1);
                if (0 == guestState) {
                    loginMode = 2;
                } else {
                    loginMode = 3;
                }

                int ret = JJCoreManager.getInstance(context).requestLoginTicket();
                if (0 == ret) {
                    JJRouterManager.addCallback(10108, new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int errCode, String result) {
                            onTicketResult(errCode, result);
                        }
                    }, true);
                } else {
                    completeLogin(1001);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                completeLogin(10001);
            }
        } else {
            completeLogin(retCode);
        }
    }

    /**
     * retCode comes from the fetch thread: 1 means the body in result was read, and 2 means the
     * GET failed. Any other value ends nothing, and the login stays busy.
     */
    public void dealGetCookieResult(int retCode, String result) {
        LogUtils.logI(TAG, "dealGetCookieResult retCode:" + retCode);

        if (2 == retCode) {
            completeLogin(10001);
        } else if (1 == retCode) {
            List<String> lstCookies = new ArrayList<String>();
            try {
                JSONObject jRsp = new JSONObject(result);
                // A response without "rev": true fails the login. A missing "data" or "data2"
                // object throws and ends the login with 10001.
                if (!jRsp.optBoolean("rev", false)) {
                    completeLogin(10001);
                    return;
                }
                JSONObject dataObj = jRsp.getJSONObject("data");

                JSONObject cookieObj = jRsp.getJSONObject("data2");
                // Each key of data2 becomes a "name=value" cookie, followed by usercookiekey and
                // userlogininfo from data when they are present.
                Iterator<String> nameList = cookieObj.keys();
                if (null != nameList) {
                    while (nameList.hasNext()) {
                        String key = nameList.next();
                        String value = cookieObj.optString(key);
                        lstCookies.add(key + "=" + value);
                    }
                }
                if (dataObj.has("usercookiekey")) {
                    String cookieKey = dataObj.optString("usercookiekey");
                    lstCookies.add("usercookiekey=" + cookieKey);
                }
                if (dataObj.has("userlogininfo")) {
                    String userlogininfo = dataObj.optString("userlogininfo");
                    lstCookies.add("userlogininfo=" + userlogininfo);
                }

                long now_ts = System.currentTimeMillis();
                int jjUserId = userId;
                lstCookies.add("appVer=4");
                lstCookies.add("loginMode=" + loginMode);
                List<String> lstSyncCookies = JJCoreManager.getInstance(context).getSyncCookies();
                lstCookies.addAll(lstSyncCookies);
                lstCookies.add("timestamp=" + now_ts);
                // The mob_key is the MD5 of the timestamp, the user id and a fixed salt,
                // concatenated in that order. The timestamp cookie carries the same time, so the
                // pair can be checked together.
                String mobKey = MD5Utils.md5("" + now_ts + jjUserId + "YOUR_MOB_KEY_SALT");
                lstCookies.add("mob_key=" + mobKey);
                LogUtils.logI(TAG, "dealGetCookieResult cookies count:" + lstCookies.size());
                // The cache is saved for the current user before the cookies are written. A later
                // requestLogin for this user reuses it even if this write fails.
                joinCookies(lstCookies);
                cookieList =  lstCookies;
                cookieUserId = userId;

                if (setCookiesForUrl(lastUrl, lstCookies)) {
                    completeLogin(0);
                } else {
                    completeLogin(10001);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                completeLogin(10001);
            }
        }
    }

    private Handler getHandler() {
        return handler;
    }

    /**
     * The URL template is chosen by server type: 2 for pre-release, 1 for test, anything else for
     * production. The config value "jjgamesdk_webpage_cookies" can replace it. The session id is
     * appended before formatting fills %d with the user id, the first %s with the create time, and
     * the second %s with the URL-encoded ticket.
     */
    public void fetchLoginCookies(int userID, String ticket, String createTime) {
        String url = "";
        int serverId = JJCoreManager.getInstance(context).getServerType();
        if (2 == serverId) {
            url = "https://pre.sso.example/lobby/appssologin.php?j=%d&d=%s&p=%s&t=0";
        } else if (1 == serverId) {
            url = "http://test.sso.example/lobby/appssologin_t.php?j=%d&d=%s&p=%s&t=0";
        } else {
            url = "https://sso.example/lobby/appssologin.php?j=%d&d=%s&p=%s&t=0";
        }
        SdkConfigManager configManager = SdkConfigManager.getInstance();
        url = configManager.getConfigValue("jjgamesdk_webpage_cookies", url);

        String postFix = "&G_SessionID=" + JJCoreManager.getInstance(context).getSessionId();
        url = url + postFix;

        final String finalUrl = String.format(Locale.US, url, userID, createTime, Uri.encode(ticket));

        LogUtils.logE(TAG, "getLoginCookie---userID:" + userID);

        // The blocking GET runs off the main thread. Its outcome goes back as message 1, with arg1
        // set to 1 and the body as text on success, or arg1 set to 2 on failure.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Ref<byte[]> out = new Ref<>();
                boolean result = HttpURLConnUtils.doGet(finalUrl, out);

                Message msg = getHandler().obtainMessage(1);
                if (result) {
                    String rsp = new String(out.get());
                    msg.arg1 = 1;
                    msg.obj = rsp;
                } else {
                    msg.arg1 = 2;
                }
                getHandler().sendMessage(msg);
            }
        });
        thread.start();
    }

    /**
     * Writes only JJCoreManager's sync cookies for the URL's host. It returns false if the list is
     * empty or the host cannot be parsed.
     */
    public boolean syncCookies(String url) {
        List<String> lstSyncCookies = JJCoreManager.getInstance(context).getSyncCookies();
        return setCookiesForUrl(url, lstSyncCookies);
    }

    /**
     * Returns false for an empty URL, an empty list or a URL with no host. Otherwise it sets each
     * entry as a cookie on the host and syncs, then returns true.
     */
    public final boolean setCookiesForUrl(String url, List<String> cookies) {
        if (StringUtils.isEmptyString(url)) {
            return false;
        }
        if (null == cookies || 0 == cookies.size()) {
            return false;
        }

        String host = "";
        try {
            URL urlInstance = new URL(url);
            host = urlInstance.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmptyString(host)) {
            return false;
        }

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String entry : cookies) {
            cookieManager.setCookie(host, entry);
        }

        CookieSyncManager.getInstance().sync();

        return true;
    }

    public List<String> getCookieList() {
        return cookieList;
    }

    /**
     * Takes a header-style string such as "a=1; b=2", splits it on ";" and sets each trimmed entry
     * on the URL's host. Bad input returns quietly.
     */
    public void setCookieString(String url, String cookies) {
        if (StringUtils.isEmptyString(url) || StringUtils.isEmptyString(cookies)) {
            return;
        }

        String host = "";
        try {
            URL urlInstance = new URL(url);
            host = urlInstance.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmptyString(host)) {
            return;
        }

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String[] cookieArray = cookies.split(";");
        for (String entry : cookieArray) {
            String formatCookie = entry.trim();
            cookieManager.setCookie(host, formatCookie);
        }

        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns "" unless the cached cookies belong to the current nonzero user, so a user change
     * hides the previous user's cookies.
     */
    public String getCookieString() {
        if (0 == cookieUserId || 0 == userId) {
            return "";
        }
        if (userId != cookieUserId) {
            return "";
        }
        return cookieString;
    }

    /**
     * Each entry is prefixed with ";" and the first character is then dropped. For example,
     * ["a=1","b=2"] becomes ";a=1;b=2" and then "a=1;b=2". The caller's list always holds at least
     * the appVer entry, so the string is never empty at that point.
     */
    public final void joinCookies(List<String> cookies) {
        cookieString = "";

        StringBuilder cookieBuilder = new StringBuilder();
        for (String entry : cookies) {
            cookieBuilder.append(";");
            cookieBuilder.append(entry);
        }

        String cookieBuf = cookieBuilder.toString();
        int fromIndex = 1;
        int endIndex = cookieBuf.length();
        cookieString = cookieBuilder.toString().substring(fromIndex, endIndex);
    }

    /**
     * True only when the host's cookie header holds an exact "User_Id=<current userId>" entry.
     * resetUserCookie overwrites that entry with 0, so afterwards this returns false.
     */
    public boolean isLoginCookiePresent(String url) {
        if (StringUtils.isEmptyString(url)) {
            return false;
        }
        if (0 == userId) {
            return false;
        }

        String host = "";
        try {
            URL urlInstance = new URL(url);
            host = urlInstance.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmptyString(host)) {
            return false;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(host);
        if (StringUtils.isEmptyString(cookie)) {
            return false;
        }

        String userInfo = "User_Id=" + userId;
        LogUtils.logI(TAG, "checkLoginCookieStatus userInfo:" + userInfo);

        for (String entry : cookie.split(";")) {
            if (entry.trim().equals(userInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "" for an empty or host-less URL. Otherwise it returns whatever the CookieManager
     * holds for the host.
     */
    public String getCookies(String url) {
        if (StringUtils.isEmptyString(url)) {
            return "";
        }

        String host = "";
        try {
            URL urlInstance = new URL(url);
            host = urlInstance.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmptyString(host)) {
            return "";
        }

        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(host);
        LogUtils.logE(TAG, "getCookies host:" + host);
        return cookie;
    }

    /**
     * Sets User_Id=0 on the host, so the page no longer shows a logged-in user while the other
     * cookies stay in place.
     */
    public void resetUserCookie(String url) {
        if (StringUtils.isEmptyString(url)) {
            return;
        }

        String host = "";
        try {
            URL urlInstance = new URL(url);
            host = urlInstance.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmptyString(host)) {
            return;
        }

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(host, "User_Id=" + 0);

        CookieSyncManager.getInstance().sync();
    }

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;
}
