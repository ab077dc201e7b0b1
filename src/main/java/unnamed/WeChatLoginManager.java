/*
 * Wraps the WeChat OpenSDK IWXAPI in a lazily created singleton. init must succeed first: it
 * stores the context and app id, creates the API and registers the app once. The login, share and
 * mini-program launch methods send a request and keep its callback in a field. dealAuthWXResult,
 * dispatchShareResult and dealLaunchMiniProgramResult later pass incoming results to that stored
 * callback. There is one callback field per kind, so a new request replaces the previous callback.
 * The methods return 0 for success and non-zero codes for failure.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.weixinext.WXEntryBaseActivity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatLoginManager
{
    public static final String logTag = "JJWXExtManager";
    public static final String wxLoginState = "TKWXManger_WXLogin";
    public static final String scopeUserInfo = "snsapi_userinfo";
    public Context context = null;
    public IWXAPI wxApi = null;
    public boolean initialized = false;
    public String appId = "";
    /**
     * release only clears this reference; the next getInstance builds a fresh manager that needs
     * init again.
     */
    public static WeChatLoginManager instance = null;
    public StringResultCallback loginCallback = null;
    public StringResultCallback shareCallback = null;
    public StringResultCallback launchCallback = null;
    /**
     * Reset to 0 by each login, QR login and mini-program launch, and set to 1 by cancelLogin;
     * only isLoginCancelled reads it here.
     */
    public int loginState = 0;
    
    public static WeChatLoginManager getInstance()
    {
        if (instance == null) {
            instance = new WeChatLoginManager();
        }
        return instance;
    }
    
    public IWXAPI getWxApi()
    {
        return this.wxApi;
    }
    
    public boolean isLoginCancelled()
    {
        return 1 == this.loginState;
    }
    
    public void cancelLogin()
    {
        this.loginState = 1;
    }
    
    /**
     * Dereferences wxApi, so it needs a successful init; loginWithWX checks initialized before
     * calling it.
     */
    public final boolean sendWxAuthRequest()
    {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "TKWXManger_WXLogin";
        boolean ret_login = this.wxApi.sendReq(req);
        Log.i("JJWXExtManager", "wxAuth--ret_login:" + ret_login);
        return ret_login;
    }
    
    public void release()
    {
        instance = null;
    }
    
    public void dispatchShareResult(int errCode, String result)
    {
        // A share result that arrives with no stored callback is logged and dropped.
        if (null == this.shareCallback)
        {
            Log.e("JJWXExtManager", "dealAuthWXResult shareCB is null!");
            return;
        }
        this.shareCallback.onResult(errCode, result);
    }
    
    public boolean init(Context context, String appId)
    {
        // A repeated call returns true and ignores the new context and appId.
        if (this.initialized) {
            return true;
        }
        if ((context == null) || (appId == null) || (appId.length() == 0)) {
            return false;
        }
        this.context = context;
        this.appId = appId;
        this.wxApi = WXAPIFactory.createWXAPI(context, appId, false);
        // On failure wxApi and context stay set but initialized stays false, so the next init runs
        // every step again.
        if (!this.wxApi.registerApp(appId))
        {
            Log.e("JJWXExtManager", "init---wxapi.registerApp failed!");
            return false;
        }
        this.initialized = true;
        return true;
    }
    
    public int loginWithWX(StringResultCallback loginCallback)
    {
        if (!this.initialized)
        {
            Log.e("JJWXExtManager", "loginWithWX---isInit is false!");
            return 1;
        }
        if (loginCallback == null)
        {
            Log.e("JJWXExtManager", "loginWithWX---loginCallback is null!");
            return 1;
        }
        // The callback is stored only after sendReq succeeds; on failure the previous callback
        // stays in place.
        boolean ret = sendWxAuthRequest();
        if (ret)
        {
            this.loginCallback = loginCallback;
            this.loginState = 0;
            return 0;
        }
        return 1;
    }
    
    public void loginWithWXQRCode(String sign, String timeStamp, String nonceStr, StringResultCallback loginCallback)
    {
        // Requires a successful init, because the intent is built from the stored context and
        // appId.
        this.loginCallback = loginCallback;
        Log.i("JJWXExtManager", "loginWithWXQRCode sign:" + sign + ", timeStamp:" + timeStamp + ", nonceStr:" + nonceStr);
        this.loginState = 0;
        Intent intent = new Intent(this.context, WXEntryBaseActivity.class);
        // These extras hand the QR-auth flag and the signing values to WXEntryBaseActivity.
        intent.putExtra("jjwxext_qrcodeauth", "true");
        intent.putExtra("appid", this.appId);
        intent.putExtra("scope", "snsapi_userinfo");
        intent.putExtra("nonce", nonceStr);
        intent.putExtra("time", timeStamp);
        intent.putExtra("signature", sign);
        // FLAG_ACTIVITY_NEW_TASK is needed when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }
    
    public void dealAuthWXResult(int errCode, String result, String QRresult)
    {
        if (null == this.loginCallback)
        {
            Log.e("JJWXExtManager", "dealAuthWXResult loginCB is null!");
            return;
        }
        // Cancellation (12) is checked first and reports 2 with QRresult, even when result is
        // empty. Error 11 or an empty result reports 1 with QRresult. Anything else reports 0 with
        // result, so errCode 0 with result "abc" gives onResult(0, "abc").
        if (12 == errCode)
        {
            Log.e("JJWXExtManager", "dealAuthWXResult user cancle:" + QRresult);
            this.loginCallback.onResult(2, QRresult);
            return;
        }
        if ((11 == errCode) || (result == null) || (result.length() == 0))
        {
            Log.e("JJWXExtManager", "dealAuthWXResult Failed:" + QRresult);
            this.loginCallback.onResult(1, QRresult);
            return;
        }
        this.loginCallback.onResult(0, result);
    }
    
    public int shareToWX(SendMessageToWX.Req req, StringResultCallback callback)
    {
        if (!this.initialized)
        {
            Log.e("JJWXExtManager", "shareToWX---isInit is false!");
            return 1;
        }
        if ((req == null) || (callback == null))
        {
            Log.e("JJWXExtManager", "shareToWX---req or callback is null!");
            return 1;
        }
        // Follows the same rule as login: the share callback is replaced only when the request was
        // sent.
        boolean ret = this.wxApi.sendReq(req);
        if (ret)
        {
            this.shareCallback = callback;
            return 0;
        }
        return 1;
    }
    
    public int launchMiniProgram(String userName, String path, int miniprogramType, StringResultCallback callback)
    {
        Log.d("JJWXExtManager", "launchMiniProgram---:" + userName + ", " + path + ", " + miniprogramType);
        if (!this.initialized)
        {
            Log.e("JJWXExtManager", "launchMiniProgram---isInit is false!");
            return 1;
        }
        if (TextUtils.isEmpty(userName) || (callback == null))
        {
            Log.e("JJWXExtManager", "launchMiniProgram---req or launchCB is null!");
            // Missing arguments return 5, separate from the not-initialized code 1 and the
            // send-failure code 2.
            return 5;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        // Only types 1 and 2 are copied; any other value leaves req.miniprogramType at the SDK
        // request's default.
        if (1 == miniprogramType) {
            req.miniprogramType = 1;
        } else if (2 == miniprogramType) {
            req.miniprogramType = 2;
        }
        boolean ret = this.wxApi.sendReq(req);
        Log.i("JJWXExtManager", "launchMiniProgram---sendReq ret:" + ret);
        int bRet = 2;
        if (ret)
        {
            bRet = 0;
            // A successful launch also resets loginState to 0, which clears an earlier
            // cancelLogin.
            this.loginState = 0;
            this.launchCallback = callback;
        }
        return bRet;
    }
    
    public void dealLaunchMiniProgramResult(int errCode, String result)
    {
        // A launch result with no stored callback is logged and dropped; otherwise errCode and
        // result are passed on unchanged.
        if (null == this.launchCallback)
        {
            Log.e("JJWXExtManager", "dealLaunchMiniProgramResult launchMiniProgramCB is null!");
            return;
        }
        this.launchCallback.onResult(errCode, result);
    }
}
