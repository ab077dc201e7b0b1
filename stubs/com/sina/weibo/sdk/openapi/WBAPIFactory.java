// Stand-in for the Weibo SDK's com.sina.weibo.sdk.openapi.WBAPIFactory. The Weibo app is not here:
// shareMessage answers for it, with a result computed from the message, delivered to the sharing
// activity's onActivityResult as the system would (result extra "_weibo_resp_errcode": 0 done,
// 1 cancelled, 2 failed).
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static final String RESULT_CODE = "_weibo_resp_errcode";
    public static final int REQUEST_CODE = 10001;

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            @Override
            public void registerApp(Context ctx, AuthInfo info) {
                authInfo = info;
            }

            // This stub ignores the flag and logs nothing.
            @Override
            public void setLoggerEnable(boolean enable) {
            }

            // The clientOnly flag is ignored in this stub, and no Weibo client or web page opens.
            // The result is posted to the main thread, so onActivityResult runs after shareMessage
            // returns, with RESULT_OK and request code 10001 even when the share fails.
            @Override
            public void shareMessage(final Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                boolean hasText = message.textObject != null && message.textObject.text != null
                        && message.textObject.text.length() > 0;
                boolean hasImage = message.imageObject != null || (message.multiImageObject != null
                        && message.multiImageObject.imageList != null && !message.multiImageObject.imageList.isEmpty());
                final Intent result = new Intent().putExtra(RESULT_CODE,
                        authInfo != null && (hasText || hasImage) ? 0 : 2);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        activity.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, result, null);
                    }
                });
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                int code = data == null ? 1 : data.getIntExtra(RESULT_CODE, 1);
                if (code == 0) {
                    callback.onComplete();
                } else if (code == 1) {
                    callback.onCancel();
                } else {
                    callback.onError(new UiError(code, "share failed", "empty message or app not registered"));
                }
            }
        };
    }
}
