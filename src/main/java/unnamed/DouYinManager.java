/*
 * Bridges the app to the Douyin open SDK for login, publishing and sharing to contacts by
 * launching DouYinEntryBaseActivity and handing back results through stored callbacks. A caller
 * first runs init once with a context and app key. Then each of loginWithDouyin, publishToDouyin
 * and shareToDouyin stores its callback (and request, if any) on the singleton and starts the
 * activity with a "type" extra. The getters expose the stored requests, and the matching notify
 * method sends a return code and string to whichever callback was stored last. Each new call
 * replaces the previous callback and request of its kind.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.douyinext.DouYinEntryBaseActivity;

import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.ShareToContact;

public class DouYinManager {
    public static final String TAG = "JJDYExtManager";

    /**
     * Callback for shareToDouyin. It is replaced on every call and read by notifyShareResult.
     */
    public StringResultCallback shareCallback = null;

    public StringResultCallback publishCallback = null;

    public static DouYinManager instance;

    /**
     * Last contact-share request, kept on the singleton so it can be fetched through
     * getContactShareRequest after the activity is launched.
     */
    public ShareToContact.Request contactShareRequest = null;

    public Share.Request shareRequest = null;

    /**
     * Lazily created on the first call and reused afterwards, so every caller shares the same
     * callbacks and requests.
     */
    public static DouYinManager getInstance() {
        if (null == instance) {
            instance = new DouYinManager();
        }
        return instance;
    }

    //初始化
    public Context context;

    /**
     * Becomes true only when the SDK factory accepts the config. A failed init can therefore be
     * retried.
     */
    public boolean initialized = false;

    /**
     * Returns true at once if already initialized, so a second call with a different key has no
     * effect. A null context or an empty key returns false without touching any state.
     */
    public boolean init(Context context, String appKey) {
        if (initialized) {
            return true;
        }

        if (null == context || TextUtils.isEmpty(appKey)) {
            LogUtils.e(TAG, "init param error, key:" + appKey);
            return false;
        }
        // The stored context is the base for every later activity launch. It is set before the SDK
        // call, so it is replaced even if that call fails.
        this.context = context;

        DouYinOpenConfig config = new DouYinOpenConfig(appKey);
        //注册到抖音开放平台
        initialized = DouYinOpenApiFactory.init(config);
        LogUtils.i(TAG, "init result is " + initialized);
        return initialized;
    }

    /**
     * Sends the result to the callback from the last loginWithDouyin. The callback is not cleared
     * afterwards, so a repeated notify reaches it again.
     */
    public void notifyAuthResult(int ret, String result) {
        if (null == authCallback) {
            Log.e(TAG, "notifyAuthResult---authCB is null!");
            return;
        }
        Log.i(TAG, "notifyAuthResult---retCode:" + ret + ", msg:" + result);
        authCallback.onResult(ret, result);
    }

    //账号登录
    public int loginWithDouyin(String optionScope, StringResultCallback callback) {
        if (!initialized) {
            Log.e(TAG, "loginWithDYAuth---isInit is false!");
            return 1;
        }
        if (null == callback) {
            Log.e(TAG, "loginWithDYAuth---callback is null!");
            return 1;
        } else {
            authCallback = callback;

            // 创建 Intent，用于跳转到指定页面
            Intent intent = new Intent(context, DouYinEntryBaseActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, and the stored context may be an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // In this class, type 1 means login, type 2 means publish and type 0 means share to
            // contact.
            intent.putExtra("type", 1);
            if (!TextUtils.isEmpty(optionScope)){
                intent.putExtra("optionScope", optionScope);
            }
            context.startActivity(intent);
            return 0;
        }
    }

    public StringResultCallback authCallback = null;

    public void notifyPublishResult(int ret, String result) {
        if (null == publishCallback) {
            Log.e(TAG, "notifyPublishResult---publishCallback is null!");
            return;
        }

        Log.e(TAG, "notifyPublishResult---retCode:" + ret + ", msg:" + result);
        publishCallback.onResult(ret, result);
    }

    /**
     * Same contract as loginWithDouyin: 1 if not initialized or if the request or callback is
     * null. Otherwise the request and callback are stored before launching, and 0 is returned.
     */
    public int publishToDouyin(Share.Request request,  StringResultCallback callback) {
        if (!initialized) {
            Log.e(TAG, "pulishToDY---isInit is false!");
            return 1;
        }
        if (null == request || null == callback) {
            Log.e(TAG, "pulishToDY---req or callback is null!");
            return 1;
        } else {
            publishCallback = callback;
            shareRequest = request;

            // 创建 Intent，用于跳转到指定页面
            Intent intent = new Intent(context, DouYinEntryBaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", 2);
            context.startActivity(intent);
            return 0;
        }
    }

    public String lastOptionScope = "";

    public Share.Request getShareRequest(){
        return shareRequest;
    }

    public void notifyShareResult(int ret, String result) {
        if (null == shareCallback) {
            Log.e(TAG, "notifyShareResult---shareCallback is null!");
            return;
        }

        Log.e(TAG, "notifyShareResult---retCode:" + ret + ", msg:" + result);
        shareCallback.onResult(ret, result);
    }

    /**
     * Stores the contact-share request and callback, then launches with type 0. Returns 1 on
     * missing init or arguments and 0 after the launch.
     */
    public int shareToDouyin(ShareToContact.Request request, StringResultCallback callback) {
        if (!initialized) {
            Log.e(TAG, "shareToDY---isInit is false!");
            return 1;
        }
        if (null == request || null == callback) {
            Log.e(TAG, "shareToDY---req or callback is null!");
            return 1;
        } else {
            shareCallback = callback;
            contactShareRequest = request;

            // 创建 Intent，用于跳转到指定页面
            Intent intent = new Intent(context, DouYinEntryBaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", 0);
            context.startActivity(intent);
            return 0;
        }
    }

    public ShareToContact.Request getContactShareRequest() {
        return contactShareRequest;
    }

    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    public static final String DOUYIN_LITE_PACKAGE = "com.ss.android.ugc.aweme.lite";
    public static final String DOUYIN_LIVE_PACKAGE = "com.ss.android.ugc.live";
}
