/*
 * Reads the app's declared receivers and services from PackageManager and clears each channel flag
 * in PushConfig2 whose component is not declared. Later code therefore sees a channel enabled only
 * if the manifest can route it. classExists probes for a class by loading it through the
 * application class loader. checkManifest must run after the PushConfig2 enabled flags are set,
 * because it can only turn them off, never on. Its boolean result depends only on whether
 * xiaomiEnabled survives the check.
 */
package app.push.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

import app.push.channelb.PushChannelB;
import app.push.util.PushLogger;
import app.push.util.ServiceUtils;

public class ManifestChecker {

    public static Context appContext;

    /**
     * Returns true when loadClass succeeds; any Exception, typically ClassNotFoundException, is
     * logged and yields false.
     */
    public static boolean classExists(String className, Context context) {
        try {
            context.getApplicationContext().getClassLoader().loadClass(className);
            return true;
        } catch (Exception e) {
            PushLogger.logInfo("JJPushSDK.ChannelPushManager", "exist failed:" + e.getMessage());
        }
        return false;
    }

    public static boolean checkManifest(Context context) {
        PushLogger.logInfo("JJPushSDK.ChannelPushManager", "start check game manifest...");
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo info;
        try {
            // GET_RECEIVERS | GET_SERVICES makes PackageManager fill info.receivers and
            // info.services; without these flags both arrays come back null.
            info = pm.getPackageInfo(packageName, PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // Records the app's version code as a string in huaweiStatus, e.g. versionCode 57 becomes
        // "57".
        PushConfig2.huaweiStatus = String.valueOf(info.versionCode);
        boolean registerXiaomi = false;
        boolean registerVIVO = false;
        boolean registerMeiZu = false;
        boolean registerHuawei = false;
        boolean registerOppo = false;
        ActivityInfo[] roleInfos = info.receivers;
        // An app with no receivers at all fails here, before any flag below is cleared and before
        // the honor check runs.
        if (roleInfos != null && roleInfos.length > 0) {
            for (ActivityInfo receiver : roleInfos) {
                // Names are compared exactly, so the manifest must list the fully qualified class
                // name.
                if (receiver.name.equals("cn.jj.push.aggpushsdk.channels.xiaomi.XiaoMiPushReceiver")) {
                    registerXiaomi = true;
                } else if (receiver.name.equals("cn.jj.push.aggpushsdk.channels.meizu.MeiZuPushReceiver")) {
                    registerMeiZu = true;
                } else if (receiver.name.equals("cn.jj.push.aggpushsdk.channels.vivo.VIVOPushReceiver")) {
                    registerVIVO = true;
                }
            }
        } else {
            Log.e("JJPushSDK.ChannelPushManager", "checkManifest failed! the sdk receiver need register in AndroidManifest.xml!");
            return false;
        }

        ServiceInfo[] serviceInfos = info.services;
        // Unlike receivers, a missing services array is not an error; it just leaves both service
        // flags false.
        if (serviceInfos != null) {
            for (ServiceInfo service : serviceInfos) {
                if (service.name.equals("cn.jj.push.aggpushsdk.channels.huawei.HuaWeiPushService")) {
                    registerHuawei = true;
                } else if (service.name.equals("cn.jj.push.aggpushsdk.channels.oppo.OPPOPushCompatibleService")) {
                    registerOppo = true;
                }
            }
        }

        // The returned instance is not kept.
        PushChannelB.getInstance();
        // honorEnabled stays true only if it was already true and the service is declared; e.g.
        // honorEnabled false with the service declared still ends false.
        if (PushConfig2.honorEnabled && ServiceUtils.hasService(context, "cn.jj.push.aggpushsdk.channels.honor.HonorPushService")) {
            PushLogger.logInfo("JJPushSDK.HonorJJPushManager", "honor service in manifest");
            PushConfig2.honorEnabled = true;
        } else {
            PushLogger.logInfo("JJPushSDK.HonorJJPushManager", "honor service not in manifest");
            PushConfig2.honorEnabled = false;
        }

        PushLogger.logInfo("JJPushSDK.ChannelPushManager", "checkManifest result, xiaomi:" + registerXiaomi + ", huawei:" + registerHuawei + ", vivo:" + registerVIVO + ", meizu:" + registerMeiZu + ", oppo:" + registerOppo);
        // Each enabled flag whose component was not found is forced to false, while flags already
        // false stay false, so a declared component alone never enables a channel.
        if (PushConfig2.xiaomiEnabled && !registerXiaomi) {
            PushConfig2.xiaomiEnabled = false;
        }
        if (PushConfig2.huaweiEnabled && !registerHuawei) {
            PushConfig2.huaweiEnabled = false;
        }
        if (PushConfig2.vivoEnabled && !registerVIVO) {
            PushConfig2.vivoEnabled = false;
        }
        if (PushConfig2.oppoEnabled && !registerOppo) {
            PushConfig2.oppoEnabled = false;
        }
        if (PushConfig2.meizuEnabled && !registerMeiZu) {
            PushConfig2.meizuEnabled = false;
        }
        // Success hinges on xiaomiEnabled alone: if it is false, the method returns false even
        // when every other channel is declared and enabled.
        if (PushConfig2.xiaomiEnabled) {
            return true;
        } else {
            Log.e("JJPushSDK.ChannelPushManager", "checkManifest failed! the XiaoMiPushReceiver need register in AndroidManifest.xml!");
            return false;
        }
    }

}
