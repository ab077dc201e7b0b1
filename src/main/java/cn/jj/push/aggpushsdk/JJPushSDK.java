/*
 * Facade for push. The constructor builds the JJPushManager and tracks activity lifecycles. init
 * fills the static PushConfig2 fields from manifest meta-data, loads server URLs, starts exactly
 * one vendor channel, marks the manager initialized and reports to the server. userSignIn and
 * userSignOff first pass checkInit, then update PushConfig2, reload the URLs and report again. All
 * shared state lives in the statics of PushConfig2 and PushListenerManager.
 */
package cn.jj.push.aggpushsdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.meizu.cloud.pushsdk.PushManager;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Locale;

import app.push.core.ActivityLifecycleTracker;
import app.push.core.JJPushManager;
import app.push.core.ManifestChecker;
import app.push.core.PushConfig2;
import app.push.core.PushListenerManager;
import app.push.oppo.OppoPushManager;
import app.push.util.ConfigPrefs;
import app.push.util.PushLogger;
import app.push.util.PushUrlStore;
import app.push.vivo.VivoPushManager;
import app.push.vivo.VivoStateListener;
import push.huawei.HuaweiPushManager;
import push.huawei.HuaweiTokenThread;

/**
 * The push SDK facade. The app creates it in Application, sets the listener and calls init; the
 * game then signs its user in and off. The push server's AppID and secret, the promoter id and the
 * vendors' keys are manifest meta-data.
 */
public class JJPushSDK {
    private static final String TAG = "JJPushSDK";

    private final JJPushManager manager;
    /**
     * Set by init and read by loadUrls on every later sign-in or sign-off.
     */
    private boolean test;

    public JJPushSDK(Application application) {
        manager = new JJPushManager(application);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(manager));
    }

    public void setPushListener(IJJPushListener listener) {
        // Stored in a static field, so the most recently set listener serves every instance.
        PushListenerManager.listener = listener;
    }

    /**
     * Starts the device maker's push channel, Xiaomi's where no other fits, and registers with the
     * push server once its token is there. test picks the test servers. False when the manifest
     * lacks the Xiaomi receiver.
     */
    public boolean init(boolean test) {
        this.test = test;
        Context context = manager.context;
        PushConfig2.vivoToken = metaData("JJPUSH_APPID");
        PushConfig2.meizuToken = metaData("JJPUSH_APPSECRET");
        // A missing or empty promote id is stored as "0".
        PushConfig2.vivoStatus = TextUtils.isEmpty(metaData("cn.jj.sdk.promoteid")) ? "0" : metaData("cn.jj.sdk.promoteid");
        loadUrls();

        // Locale.US keeps the lowercasing independent of the device language, which matters for
        // letters such as the Turkish dotted I.
        String maker = Build.MANUFACTURER.toLowerCase(Locale.US);
        PushConfig2.xiaomiEnabled = true;
        PushConfig2.huaweiEnabled = maker.equals("huawei");
        PushConfig2.honorEnabled = maker.equals("honor");
        PushConfig2.meizuEnabled = maker.equals("meizu");
        PushConfig2.oppoEnabled = OppoPushManager.isSupported(context);
        PushConfig2.vivoEnabled = PushClient.getInstance(context).isSupport();
        // The flags above are already set when this check fails. Returning false here skips
        // setting initialized to true and starts no channel.
        if (!ManifestChecker.checkManifest(context)) {
            return false;
        }
        manager.initialized = true;

        // The order of the checks sets the priority: Huawei, Honor, OPPO, vivo, Meizu, then
        // Xiaomi. For example, a device where both OPPO and vivo are supported starts only OPPO.
        if (PushConfig2.huaweiEnabled) {
            useChannel("huawei", "2");
            // The Huawei token is fetched on its own thread.
            new HuaweiTokenThread(HuaweiPushManager.getInstance(), context).start();
        } else if (PushConfig2.honorEnabled) {
            useChannel("honor", "8");
            HonorPushClient.getInstance().init(context, true);
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    // The Honor token arrives asynchronously and is stored through
                    // PushConfig2.setPushToken.
                    PushConfig2.setPushToken(token);
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    Log.e(TAG, "honor getPushToken failed:" + errorCode + "," + errorString);
                }
            });
        } else if (PushConfig2.oppoEnabled) {
            useChannel("oppo", "4");
            HeytapPushManager.init(context, PushLogger.debugEnabled);
            HeytapPushManager.register(context, metaData("OPPO_APPKEY"), metaData("OPPO_APPSECRET"), OppoPushManager.resultCallback);
        } else if (PushConfig2.vivoEnabled) {
            // VivoRegIdListener records the vivo channel once the reg id is there.
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).turnOnPush(new VivoStateListener(VivoPushManager.getInstance(), context));
        } else if (PushConfig2.meizuEnabled) {
            useChannel("meizu", "3");
            PushManager.register(context, metaData("MEIZU_APPID"), metaData("MEIZU_APPKEY"));
        } else {
            useChannel("xiaomi", "1");
            MiPushClient.registerPush(context, metaData("XIAOMI_APPID"), metaData("XIAOMI_APPKEY"));
        }
        // Called straight after the channel starts, without waiting for the token thread or
        // callbacks above.
        manager.sendInfoToServer();
        return true;
    }

    /** Registers the signed-in user as online. */
    public void userSignIn(String userId) {
        if (!manager.checkInit("userSignIn")) {
            return;
        }
        // The user id is kept in PushConfig2.xiaomiToken, and channelStatus becomes "1"; sign-off
        // sets it back to "0".
        PushConfig2.xiaomiToken = userId;
        PushConfig2.channelStatus = "1";
        // Reloading on each call picks up URLs saved since init.
        loadUrls();
        manager.sendInfoToServer();
    }

    /** Registers the user as offline. */
    public void userSignOff() {
        if (!manager.checkInit("userSignOff")) {
            return;
        }
        PushConfig2.channelStatus = "0";
        loadUrls();
        manager.sendInfoToServer();
    }

    /** JJPushConst: 0 enabled, 1 disabled, 2 API below 24, 4 failed. */
    public int getNotificationStatus() {
        return manager.getNotificationStatus();
    }

    private void useChannel(String channelName, String firm) {
        // The channel code goes into PushConfig2.xiaomiStatus; the name is persisted under
        // "ChannelName".
        PushConfig2.xiaomiStatus = firm;
        ConfigPrefs.putString(manager.context, "ChannelName", channelName);
    }

    /** The push server URLs: the saved config's, else the test or release defaults. */
    private void loadUrls() {
        PushUrlStore store = PushUrlStore.getInstance(manager.context);
        store.loadUrls();
        String registerUrl = test ? store.testServerUrl : store.serverUrl;
        String clickUrl = test ? store.testClickUrl : store.clickUrl;
        // An empty register URL falls back to the test default only in test mode; in release mode
        // PushConfig2.registerUrl keeps its existing value. The click URL, by contrast, is always
        // assigned.
        if (!TextUtils.isEmpty(registerUrl)) {
            PushConfig2.registerUrl = registerUrl;
        } else if (test) {
            PushConfig2.registerUrl = PushConfig2.registerUrlTest;
        }
        if (!TextUtils.isEmpty(clickUrl)) {
            PushConfig2.clickRecptUrlAlt = clickUrl;
        } else {
            PushConfig2.clickRecptUrlAlt = test ? PushConfig2.clickRecptUrlTest : PushConfig2.clickRecptUrl;
        }
    }

    private String metaData(String key) {
        try {
            Context context = manager.context;
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Values of any type are converted with String.valueOf; for example, integer meta-data
            // 123 becomes "123". A missing bundle, missing key or lookup failure gives "".
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "meta-data " + key + ": " + e);
        }
        return "";
    }
}
