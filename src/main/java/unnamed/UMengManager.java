/*
 * Wraps the Umeng analytics SDK behind static state. enable pre-initializes the SDK and stores the
 * app key and channel; init then finishes setup with those stored values. The page-tracking
 * methods report page start and end only after enable has succeeded. If init is called before
 * enable has stored a non-empty umAppKey, it only logs an error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UMengManager {

    private static final String LOGTAG = "JA.UMMgr";
    /**
     * Set true only when preInit returns without throwing, and it gates both tracking methods.
     */
    public static boolean umEnabled;
    public static String umAppKey = "";
    public static String umChannel= "";

    public static void init(Context context) {
        if (!TextUtils.isEmpty(umAppKey)) {
            try {
                UMConfigure.init(context, umAppKey, umChannel,UMConfigure.DEVICE_TYPE_PHONE, "");
                Log.i(LOGTAG, "initUMeng success");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(LOGTAG, "initUMeng failed with exception");
            }
        } else {
            Log.e(LOGTAG, "initUMeng failed with umAppKey empty");
        }
    }


    public static void enable(Context context, String appkey, String channel) {
        if (!TextUtils.isEmpty(appkey)) {
            Log.i(LOGTAG, "enableUMeng");
            try {
                UMConfigure.preInit(context, appkey, channel);
                // The flag, key and channel are stored only after preInit succeeds, so a failed
                // enable leaves init with the earlier key.
                umEnabled = true;
                umAppKey = appkey;
                umChannel = channel;
                Log.i(LOGTAG, "enableUMeng success");
                // 页面统计设置为手动模式
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
            } catch (Exception e) {
                e.printStackTrace();
                umEnabled = false;
                Log.e(LOGTAG, "enableUMeng failed with exception");
            }
        } else {
            Log.e(LOGTAG, "enableUMeng failed with umAppkey empty");
        }
    }

    public static void trackPageEnd(Context context) {
        if (umEnabled) {
            // The page name is the activity's class name, or empty for a non-activity context, so
            // start and end calls from the same activity report the same name.
            MobclickAgent.onPageEnd((context instanceof Activity) ? ((Activity) context).getComponentName().getClassName() : "");
        }
    }

    public static void trackPageStart(Context context) {
        if (umEnabled) {
            MobclickAgent.onPageStart(context instanceof Activity ? ((Activity) context).getComponentName().getClassName() : "");
        }
    }
}
