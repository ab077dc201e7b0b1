/*
 * Receives WeChat SDK callbacks, passes them to WeChatLoginManager or WxPayResultDispatcher, and
 * then closes. When it starts, it takes one of three paths. If the login manager reports a
 * cancelled login, the intent is treated as a payment return and handled by an IWXAPI built with
 * UnifyPayPlugin's app id. If the intent has the jjwxext_qrcodeauth extra, it starts a QR-code
 * OAuth and shows the code. Otherwise the intent goes to the manager's IWXAPI. Results arrive in
 * onResp or onAuthFinish, and most exits pass through finishWithResult.
 */
package cn.jj.weixinext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import unnamed.WeChatLoginManager;
import unnamed.WxPayResultDispatcher;

public class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler, OAuthListener {
    public static final String LOG_TAG = "WXEntryBaseActivity";

    /**
     * Result codes handed to dealAuthWXResult: 10 success, 11 failure, 12 user cancel. The cancel
     * code is also used for the back key and the QR back button.
     */
    public static final int WX_AUTH_RESULTCODE_SUCCESS = 10;
    public static final int WX_AUTH_RESULTCODE_FAILED = 11;
    public static final int WX_QRAuth_UserCancle = 12;

    // 扫码授权相关
    public Bitmap qrcodeBitmap = null;
    /**
     * The bitmap comes from onAuthGotQrcode and the view from startQrAuth, in either order.
     * showQrCode runs after each and draws only once both are non-null.
     */
    public ImageView qrCodeIV = null;
    /**
     * Set only in startQrAuth; finish() uses it to detach this listener from DiffDevOAuth.
     */
    public boolean qrAuthStarted = false;

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(LOG_TAG, "onResp--resp.type:" + baseResp.getType() + ", errCode:" + baseResp.errCode + ", errStr:" + baseResp.errStr);
        // Login auth succeeds only with ERR_OK and a non-empty code. For example, errCode -4 gives
        // result 11 with the description "wx onResp errCode:-4".
        if (ConstantsAPI.COMMAND_SENDAUTH == baseResp.getType()) {

            SendAuth.Resp saResp = (SendAuth.Resp)baseResp;

            if (BaseResp.ErrCode.ERR_OK == saResp.errCode) {
                Log.i(LOG_TAG, "wx auth success code");
                if (null != saResp.code && saResp.code.length() != 0) {
                    finishWithResult(WX_AUTH_RESULTCODE_SUCCESS, saResp.code, "");
                } else {
                    finishWithResult(WX_AUTH_RESULTCODE_FAILED, "", "wx saResp code is empty");
                }
            } else if (BaseResp.ErrCode.ERR_USER_CANCEL == saResp.errCode) {
                finishWithResult(WX_QRAuth_UserCancle, "", "wx onResp errCode:" + saResp.errCode);
            } else {
                finishWithResult(WX_AUTH_RESULTCODE_FAILED, "", "wx onResp errCode:" + saResp.errCode);
            }

        } else if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType()) {
            Log.i(LOG_TAG, "wx share result errCode:" + baseResp.errCode + ", errStr:" + baseResp.errStr);
            // Share results are passed on raw, whatever the errCode.
            WeChatLoginManager.getInstance().dispatchShareResult(baseResp.errCode, baseResp.errStr);

            finish();
        } else if (ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM == baseResp.getType()) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp)baseResp;
            Log.i(LOG_TAG, "wx launchMiniProgramResp errCode:" + launchMiniProgramResp.errCode + ", errStr:" + launchMiniProgramResp.errStr + ", openid:" + launchMiniProgramResp.openId + ", extMsg:" + launchMiniProgramResp.extMsg);
            // The same cancelled-login flag as in onCreate decides whether a mini program response
            // counts as a payment result or a login result.
            if (WeChatLoginManager.getInstance().isLoginCancelled()) {
                WxPayResultDispatcher.dispatchWxResponse(WXEntryBaseActivity.this, baseResp);
            } else {
                WeChatLoginManager.getInstance().dealLaunchMiniProgramResult(launchMiniProgramResp.errCode, launchMiniProgramResp.errStr);
            }
            this.finish();
        }

    }

    //-----------------------------------------------
    // 工具方法 START

    /**
     * 工具方法，回传 auth 结果并结束页面
     */
    public final void finishWithResult(int resultCode, String authCode, String desc) {
        Log.i(LOG_TAG, "wx auth success retCode:" + resultCode + ",extInfo:" + desc);
        // The manager gets the result before finish(), so it is delivered even as the page closes.
        WeChatLoginManager.getInstance().dealAuthWXResult(resultCode, authCode, desc);
        finish();
    }

    public final void cancelAuth() {
        // Reporting cancel calls finish(), which removes this listener when the QR flow started,
        // and only then is the auth stopped.
        finishWithResult(WX_QRAuth_UserCancle, "", "");
        IDiffDevOAuth diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        diffDevOAuth.stopAuth();
    }

    /**
     * Reads the signed auth parameters from the intent extras and starts the QR auth before the
     * layout exists. A code that arrives early is kept in qrcodeBitmap and drawn by the showQrCode
     * call below.
     */
    public final void startQrAuth() {
        final Intent intent = getIntent();

        String appId = intent.getStringExtra("appid");
        String scope = intent.getStringExtra("scope");
        String nonceStr = intent.getStringExtra("nonce");
        String timeStamp = intent.getStringExtra("time");
        String signature = intent.getStringExtra("signature");

        qrAuthStarted = true;
        IDiffDevOAuth diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        diffDevOAuth.auth(appId, scope, nonceStr, timeStamp, signature, this);

        Log.i(LOG_TAG, "oncreate wxQRCode auth return true");

        // Android requires the window feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and view ids are looked up by name, and a missing name resolves to 0.
        setContentView(getResId("layout", "jjgamesdk_activity_wxqr"));

        qrCodeIV = (ImageView)findViewById(getResId("id", "wxqr_codeiv"));
        showQrCode();

        // back button
        View backBtnFrame = findViewById(getResId("id", "wxqr_backbtn"));
        backBtnFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXEntryBaseActivity.this.cancelAuth();
            }
        });
    }

    /**
     * getIdentifier returns 0 for an unknown name, and any exception also leaves the result at 0.
     */
    public final int getResId(String type, String resName) {
        int result = 0;
        try {
            result = this.getResources().getIdentifier(resName, type, this.getPackageName());
        } catch (Exception e) {
        }
        return result;
    }

    public final void showQrCode() {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so the auth callbacks
        // can call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != qrcodeBitmap && qrCodeIV != null) {
                    qrCodeIV.setImageBitmap(qrcodeBitmap);
                    Log.i(LOG_TAG, "showQRCode success end");
                } else {
                    Log.i(LOG_TAG, "showQRCode end, qrcodeBitmap is " + (qrcodeBitmap == null ? "null" : "ok") + ", qrCodeIV is " + (qrCodeIV == null ? "null" : "ok"));
                }
            }
        });
    }

    // 工具方法 END
    //-----------------------------------------------

    //-----------------------------------------------
    // 事件回调 START

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(LOG_TAG, "oncreate");


        // The cancelled-login check comes first, so a payment return is never taken for a QR or
        // login intent.
        if (WeChatLoginManager.getInstance().isLoginCancelled()) { //如果是取消登录，表示可能是收到了微信app支付的回调
            Log.i(LOG_TAG, "ylwx app pay result start -- oncreate");
            handleWxPayIntent();
        } else if (getIntent().hasExtra("jjwxext_qrcodeauth")) {
            // 扫码
            startQrAuth();
        } else { // 正常的授权
            handleWxIntent();

        }
    }

    /**
     * If there is no API, or the intent isn't one the SDK handles, the page closes. Otherwise the
     * SDK calls onReq or onResp on this activity.
     */
    public final void handleWxIntent() {
        IWXAPI wxApi = WeChatLoginManager.getInstance().getWxApi();
        if (null == wxApi) {
            Log.i(LOG_TAG, "oncreate JJWXExtManager.getInstance().getWXApi() is null");
            finish();
            return;
        }

        if (!wxApi.handleIntent(getIntent(), this)) {
            Log.i(LOG_TAG, "oncreate handleIntent return false");
            finish();
        }
    }

    public final void handleWxPayIntent() {
        // Built for each intent from the pay plugin's app id, with signature checking set to
        // false.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, UnifyPayPlugin.getInstance(this).getAppId(), false);
        if (!wxApi.handleIntent(getIntent(), this)) {
            Log.i(LOG_TAG, "ylwx app pay, handleIntent return false");
            finish();
        }
    }

    /**
     * Detaches this activity from the DiffDevOAuth listener before closing, if the QR flow set
     * qrAuthStarted.
     */
    @Override
    public void finish() {
        if (qrAuthStarted) {
            IDiffDevOAuth diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
            diffDevOAuth.removeListener(this);
        }
        super.finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(LOG_TAG, "onNewIntent");


        // Both handlers read getIntent(), so the new intent must replace the old one first.
        setIntent(intent);

        // Follows onCreate's routing, minus the QR branch.
        if (WeChatLoginManager.getInstance().isLoginCancelled()) { //如果是取消登录，表示可能是收到了微信app支付的回调
            Log.i(LOG_TAG, "ylwx app pay result start -- onNewIntent");
            handleWxPayIntent();
        } else {
            IWXAPI wxApi = WeChatLoginManager.getInstance().getWxApi();
            if (null == wxApi) {
                Log.i(LOG_TAG, "onNewIntent JJWXExtManager.getInstance().getWXApi() is null");
                finish();
                return;
            }

            if (!wxApi.handleIntent(getIntent(), this)) {
                Log.i(LOG_TAG, "onNewIntent -- handleIntent false");
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Reports a user cancel (12) and stops QR auth on every path, not only on the QR screen.
        cancelAuth();
    }

    /**
     * 扫码授权相关方法
     */
    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        Log.i(LOG_TAG, "onAuthGotQrcode s:" + (null == s ? " null" : s) + ", bytes.size:" + (null == bytes ? " null" : bytes.length));
        // The byte array takes priority over the file path s. Decode failures are only logged, and
        // the screen is left without a code.
        if (null != bytes) {
            qrcodeBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (null == qrcodeBitmap) {
                Log.e(LOG_TAG, "onAuthGotQrcode qrcode bytes could not decode to bitmap");
            } else {
                showQrCode();
            }
        } else if (null != s && s.length() != 0) {
            File vrowFile = new File(s);
            if (vrowFile.exists()) {
                qrcodeBitmap = BitmapFactory.decodeFile(s);

                if (null == qrcodeBitmap) {
                    Log.e(LOG_TAG, "onAuthGotQrcode qrcode s could not decode to bitmap");
                } else {
                    showQrCode();
                }
            } else {
                Log.e(LOG_TAG, "onAuthGotQrcode qrcode s could not decode to bitmap");
            }
        } else {
            Log.e(LOG_TAG, "onAuthGotQrcode s is null, bytes is null");
        }
    }

    @Override
    public void onQrcodeScanned() {
        // Only logged; the flow goes on when onAuthFinish is called.
        Log.i(LOG_TAG, "onQrcodeScanned");
    }


    @Override
    public void onAuthFinish(OAuthErrCode oAuthErrCode, String s) {
        // 成功时 s 为授权码，不写入日志
        Log.i(LOG_TAG, "onAuthFinish oAuthErrCode:" + oAuthErrCode.getCode() + ", s:" + (null == s ? "" : (oAuthErrCode.getCode() == 0 ? "***" : s)));

        // Code 0 is success, and s is then passed on as the auth code. Otherwise s, or an empty
        // string, becomes the failure description.
        if (oAuthErrCode.getCode() == 0) {
            finishWithResult(WX_AUTH_RESULTCODE_SUCCESS, s, "");
        } else {
            finishWithResult(WX_AUTH_RESULTCODE_FAILED, "", null == s ? "" : s);
        }
    }

    // 事件回调 END
    //-----------------------------------------------
}
