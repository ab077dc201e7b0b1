/*
 * Posts a prepared client-info JSON string to PushConfig2.registerUrl and logs either the response
 * text or a failure. JJPushManager.sendInfoToServer runs it on its own thread. The url field holds
 * that JSON body, not an address.
 */
package app.push.core;

import android.util.Log;

import app.push.util.PushLogger;
import app.push.util.HttpUtils;
import app.push.util.ValueHolder;
import push.text.StringBuilders;

public class UserRegisterTask implements Runnable {
    public final String url;

    public UserRegisterTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        ValueHolder<byte[]> respBuffer = new ValueHolder<>();

        PushLogger.logInfo("JJPushSDK.JJPushServerReq", StringBuilders.createBuilder("register url: ")
                .append(PushConfig2.registerUrl).toString());

        boolean postOk = HttpUtils.postJson(PushConfig2.registerUrl, url, 5000, respBuffer);
        if (postOk){
            // respBuffer.value is read only after a successful post.
            String rawResp = new String(respBuffer.value);
            PushLogger.logInfo("JJPushSDK.JJPushServerReq","use login response:" + rawResp);
        }else {
            Log.e("JJPushSDK.JJPushServerReq", "UserRegister doPost Failed!");
        }
    }


}
