/*
 * On every creation, the Douyin API first gets a chance to treat the intent as an answer; if it
 * does, finishing is left to onResp. Otherwise, onCreate sends at most one request held by
 * DouYinManager. onResp routes each answer by its response class.
 */
package cn.jj.douyinext;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import unnamed.DouYinManager;

/**
 * Entry activity for Douyin. Started by DouYinManager with extra "type" (0 share to a contact,
 * 1 authorize, 2 publish), it sends the pending request; started by Douyin with an answer, it hands
 * the answer's code to DouYinManager. Either way it then finishes.
 */
public class DouYinEntryBaseActivity extends Activity implements IApiEventHandler {
    public static final String LOG_TAG = "DouYinEntryBaseActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DouYinOpenApi api = DouYinOpenApiFactory.create(this);
        // Without an API object there is nothing to send or handle, so the activity closes at
        // once.
        if (null == api) {
            Log.e(LOG_TAG, "oncreate DouYinOpenApi is null");
            finish();
            return;
        }
        // True means the intent carried Douyin's answer. The activity then stays open here, and
        // onResp calls finish.
        if (api.handleIntent(getIntent(), this)) {
            return;
        }
        DouYinManager manager = DouYinManager.getInstance();
        // A missing extra gives -1, which falls through to the log-only branch.
        int type = getIntent().getIntExtra("type", -1);
        // A type 0 or 2 request whose pending request is null also ends in the log-only branch.
        if (0 == type && null != manager.getContactShareRequest()) {
            api.shareToContacts(manager.getContactShareRequest());
        } else if (2 == type && null != manager.getShareRequest()) {
            api.share(manager.getShareRequest());
        } else if (1 == type) {
            Authorization.Request request = new Authorization.Request();
            // Defaults to "user_info". The chosen scope is copied to lastOptionScope so
            // DouYinManager can read it.
            request.scope = getIntent().hasExtra("optionScope") ? getIntent().getStringExtra("optionScope") : "user_info";
            // The current milliseconds make each authorization's state string different.
            request.state = "jj_auth_" + System.currentTimeMillis();
            manager.lastOptionScope = request.scope;
            api.authorize(request);
        } else {
            Log.e(LOG_TAG, "oncreate nothing to send, type:" + type);
        }
        // Reached in every branch, including when nothing was sent.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(LOG_TAG, "onResp--errorCode:" + resp.errorCode + ", errorMsg:" + resp.errorMsg);
        if (resp instanceof Share.Response) {
            DouYinManager.getInstance().notifyPublishResult(resp.errorCode, resp.errorMsg);
        } else if (resp instanceof ShareToContact.Response) {
            DouYinManager.getInstance().notifyShareResult(resp.errorCode, resp.errorMsg);
        } else if (resp instanceof Authorization.Response) {
            // The same parameter carries the auth code on errorCode 0 and the error message
            // otherwise.
            DouYinManager.getInstance().notifyAuthResult(resp.errorCode,
                    0 == resp.errorCode ? ((Authorization.Response) resp).authCode : resp.errorMsg);
        }
        // Any other response type is only logged before closing.
        finish();
    }
}
