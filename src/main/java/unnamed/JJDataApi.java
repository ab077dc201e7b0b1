/*
 * Holds analytics state for one application and builds the map of device, app and network
 * parameters attached to its events. Instances are kept one per application Context in a static
 * map: getOrCreateInstance creates them and getInstance only looks them up. getCommonParams
 * gathers the parameters once into cachedInfo. Later calls return that same map and refill only a
 * missing or empty ip or gaid, while setMacCollect and setAppChannel patch cached entries in
 * place. The client IP, global session id and online flag are static, so every instance shares
 * them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.jj.analytics.utils.JJDataUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class JJDataApi {
    private final static String LOGTAG = "JA.JJDataAPI";


    /**
     * Taken by setClientIP for writing and by getClientIp for reading the static clientIP.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();


    /**
     * Static and read through isOnline. When false, getCommonParams stores carrier and imei as
     * empty, sets sdk_type to 0 and passes false to the gaid lookup.
     */
    public static boolean online = true;
    /**
     * Only stored by setDryRun and reported by isDryRun here.
     */
    public boolean dryRun ;


    /**
     * A null or empty ip is ignored and the previous value kept. A new value does not replace a
     * non-empty ip already in cachedInfo, because getCommonParams refills ip only when it is
     * missing or empty.
     */
    public void setClientIP(String ip) {

        lock.writeLock().lock();
        try {
            if (!TextUtils.isEmpty(ip)) {
                JJDataApi.clientIP = ip;
                Log.i(LOGTAG, "mClientIP:" + JJDataApi.clientIP);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }


    /**
     * Static and shared by all instances, and reset to empty by every JJDataApi constructor.
     */
    public static String clientIP = "";

    public String sessionId;
    public String referrer;
    public String uid;

    public boolean debugMode;
    public int appId;
    public String appChannel;
    /**
     * Null until the first getCommonParams call, which stores here the map it returns, with null
     * values replaced by empty strings.
     */
    public ConcurrentHashMap<String, String> cachedInfo;
    public boolean initialized;
    public boolean macCollect;

    /**
     * Keyed by application Context. Every access in this class synchronizes on the map itself.
     */
    public static final Map<Context, JJDataApi> instances = new HashMap();
    public static String globalSessionId = "";
    public final Context appContext;

    public static JJDataApi getInstance(Context context) {
        // Returns null for a null context, or when no instance was created for its application
        // context. It never creates one.
        if (context == null) return null;
        synchronized (instances) {
            return instances.get(context.getApplicationContext());
        }
    }

    /**
     * 获取的时候如果没有就新建
     */
    public static JJDataApi getOrCreateInstance(Context context, int appId, String appChannel) {
        if (context == null) return null;
        synchronized (instances) {
            // Normalizing to the application context makes calls from different activities of one
            // app share a single instance.
            Context appContext = context.getApplicationContext();
            JJDataApi instance = instances.get(appContext);
            // appId and appChannel are used only on creation. A later call with other values
            // returns the existing instance unchanged.
            if (instance == null) {
                instance = new JJDataApi(appContext, appId, appChannel);
                instances.put(appContext,instance);
            }
            return instance;
        }
    }


    public static void setGlobalSessionId(String sessionId) {
        // Static, so it appears as G_SessionID in the operation JSON built by every instance.
        globalSessionId = sessionId;
    }



    public JJDataApi(Context context, int appId,String appChannel) {

        appContext = context;
        // Debug mode starts on until setDebugMode turns it off.
        debugMode = true;
        initialized = false;
        cachedInfo = null;
        dryRun = false;
        sessionId = "";
        referrer = "";
        // clientIP is static, so creating any instance clears the IP previously set for all of
        // them.
        clientIP = "";
        macCollect = false;
        this.appChannel = appChannel;
        this.uid = "";
        this.appId = appId;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getAppId() {
        return appId;
    }

    public JSONObject createOperationJson(String operation) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session_id", sessionId);
            jsonObject.put("uid", uid);
            // Unix time in seconds, cast to int; for example, 1700000000500 ms gives 1700000000.
            jsonObject.put("ts", (int)(System.currentTimeMillis()/1000));
            jsonObject.put("operation", operation);
            jsonObject.put("G_SessionID", globalSessionId);
        }
        catch (Exception e) {
            // Any exception is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setMacCollect(boolean enabled) {
        // Only a change of the flag touches the cache. A cache that has not been built yet applies
        // the flag when it is first built.
        if (macCollect != enabled) {
            macCollect = enabled;
            if (cachedInfo != null && !cachedInfo.isEmpty()) {
                // An empty string, not a removed key, marks collection as off, matching what
                // getCommonParams stores.
                String mac = enabled ? JJDataUtils.getWifiMacAddress(appContext) : "";
                cachedInfo.put("mac_addr", mac);
            }
        }
    }

    public String getClientIp() {
        // The read lock keeps this read from overlapping a setClientIP write. The value is logged
        // on every call.
        lock.readLock().lock();
        try {
            Log.i(LOGTAG, "mClientIP:" + JJDataApi.clientIP);
            return JJDataApi.clientIP;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void setAppChannel(String channel) {
        // Null or empty becomes an empty string. Both app_channel and channel are updated because
        // getCommonParams stores the channel under each key.
        appChannel = TextUtils.isEmpty(channel) ? "" : channel;
        if (cachedInfo != null && !cachedInfo.isEmpty()) {
            cachedInfo.put("app_channel", appChannel);
            cachedInfo.put("channel", appChannel);
        }
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public Map<String, String> getCommonParams() {
        boolean obtainIp;
        boolean findGaid;
        // After the first build, later calls return the same live ConcurrentHashMap. A change a
        // caller makes to the returned map therefore changes the shared cache.
        if (cachedInfo != null && !cachedInfo.isEmpty()) {
            // Only ip and gaid are fetched again after caching, and only when missing or empty.
            // For example, an ip cached as "" is filled on a later call once setClientIP has
            // stored a value.
            obtainIp = !cachedInfo.containsKey("ip") || TextUtils.isEmpty((CharSequence)cachedInfo.get("ip"));
            findGaid = !cachedInfo.containsKey("gaid") || TextUtils.isEmpty((CharSequence)cachedInfo.get("gaid"));
            if (obtainIp) {
                cachedInfo.put("ip", getClientIp());
            }

            if (findGaid) {
                cachedInfo.put("gaid", GaidUtils.getGaid(appContext, isOnline()));
            }

            return cachedInfo;
        } else {
            // The first call, or any call while the cache is null or empty, queries each source
            // once here and then caches the result.
            Map<String, String> info = new HashMap();
            info.put("app_id", String.valueOf(appId));
            info.put("app_channel", appChannel != null?appChannel: "");
            info.put("sdk_version", "2.4.0");
            info.put("os_name", "Android");
            String osVersion = Build.VERSION.RELEASE;
            info.put("os_version", osVersion != null ? osVersion : "UNKNOWN");
            String manufacturer = Build.MANUFACTURER;
            info.put("manufacturer", manufacturer != null ? manufacturer : "UNKNOWN");
            String model = Build.MODEL;
            // A null or empty model becomes UNKNOWN; otherwise surrounding whitespace is trimmed.
            if (TextUtils.isEmpty(model)) {
                info.put("model", "UNKNOWN");
            } else {
                info.put("model", model.trim());
            }

            try {
                String PackageName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
                info.put("app_version", PackageName);
            } catch (Exception e) {
                // If the version name cannot be read, app_version is left out of the map.
                Log.i(LOGTAG, "Exception getting app version name", e);
            }

            DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();

            try {
                WindowManager w = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

                // getRealSize needs API 17. On older versions, or when the window service is null,
                // no screen size is stored, because the DisplayMetrics fallback runs only when
                // this block throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Point pt = new Point();
                    if (w != null) {
                        w.getDefaultDisplay().getRealSize(pt);
                        // Height is always the larger side, whatever the orientation. A real size
                        // of x=2400, y=1080 is stored as height 2400 and width 1080.
                        if (pt.y > pt.x) {
                            info.put("screen_height", String.valueOf(pt.y));
                            info.put("screen_width", String.valueOf(pt.x));
                        } else {
                            info.put("screen_height", String.valueOf(pt.x));
                            info.put("screen_width", String.valueOf(pt.y));
                        }
                    }
                }
            } catch (Exception e) {
                // Applies the same larger-side-as-height rule to the DisplayMetrics pixel sizes.
                if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
                    info.put("screen_height", String.valueOf(displayMetrics.heightPixels));
                    info.put("screen_width", String.valueOf(displayMetrics.widthPixels));
                } else {
                    info.put("screen_height", String.valueOf(displayMetrics.widthPixels));
                    info.put("screen_width", String.valueOf(displayMetrics.heightPixels));
                }
            }

            String deviceId = JJDataUtils.getDeviceId(appContext);
            // device_id and device_uuid carry the same value and are both left out when it is
            // empty.
            if (!TextUtils.isEmpty(deviceId)) {
                info.put("device_id", deviceId);
                info.put("device_uuid", deviceId);
            }

            // When offline, carrier and imei are stored as empty rather than queried.
            info.put("carrier", isOnline()?JJDataUtils.getCarrierName(appContext):"");
            info.put("imei", isOnline()?JJDataUtils.getImei(appContext):"");
            info.put("mac_addr", macCollect ? JJDataUtils.getWifiMacAddress(appContext) : "");
            info.put("package_id", String.valueOf(JJDataUtils.getPackageId(appContext)));
            info.put("promote_id", String.valueOf(JJDataUtils.getPromoteId(appContext)));
            info.put("network", JJDataUtils.getNetworkType(appContext));
            // Stores the IP known now. If it is empty, later getCommonParams calls fill it in.
            info.put("ip", getClientIp());
            info.put("cpu", DeviceInfo.getBoardHardware());
            info.put("memory", DeviceInfo.formatMemorySize(DeviceInfo.getTotalMemory()));
            info.put("store", DeviceInfo.formatMemorySize(DeviceInfo.getTotalStorage()));
            info.put("region_sim", DeviceInfo.getCountryIso(appContext));
            info.put("region_locale", DeviceInfo.getCountry());
            info.put("language_locale", DeviceInfo.getLanguage());
            info.put("locale_info", DeviceInfo.getLocaleString());
            info.put("package_name", DeviceInfo.getPackageName(appContext));
            info.put("sdk_type", isOnline() ? "1" : "0");
            info.put("cpu_core_num", DeviceInfo.getCpuCount());
            info.put("cpu_frequency", DeviceInfo.getCpuMaxFreqMHz());
            info.put("android_id", DeviceInfo.getAndroidId(appContext));
            info.put("gaid", GaidUtils.getGaid(appContext, isOnline()));
            info.put("cos_name", DeviceInfo.getEmpty());
            info.put("cpu_model", DeviceInfo.getHardware());
            info.put("screen_fps", DeviceInfo.getRefreshRate(appContext));
            // appid and channel repeat the app_id and app_channel values under second key names.
            info.put("appid", String.valueOf(appId));
            info.put("channel", appChannel != null ? appChannel : "");
            // These entries come from application meta-data under the given keys. A null result
            // becomes an empty string in the loop below.
            info.put("plid", JJDataUtils.getMetaDataValue(appContext, "cn.jj.sdk.plid"));
            info.put("blid", JJDataUtils.getMetaDataValue(appContext, "cn.jj.sdk.blid"));
            info.put("c_partner_id", JJDataUtils.getMetaDataValue(appContext, "cn.jj.channel.sdk.partner.id"));
            info.put("c_product_id", JJDataUtils.getMetaDataValue(appContext, "cn.jj.channel.sdk.product.id"));
            info.put("G_AppID", JJDataUtils.getMetaDataValue(appContext, "cn.jj.sdk.G_AppID"));
            info.put("G_SiteID", JJDataUtils.getMetaDataValue(appContext, "cn.jj.sdk.G_SiteID"));
            info.put("G_ChannelID", JJDataUtils.getMetaDataValue(appContext, "cn.jj.sdk.G_ChannelID"));
            info.put("oaid", DeviceInfo.getOaid(appContext));

            // ConcurrentHashMap does not accept null values
            for (String s : info.keySet()) {
                if (info.get(s) == null) {
                    // Replacing the value of an existing key does not change the key set, so
                    // iterating keySet while doing this does not make the HashMap throw
                    // ConcurrentModificationException.
                    info.put(s, "");
                }
            }

            // The map always has entries at this point, so the non-empty cache check sends later
            // calls down the cached branch.
            this.cachedInfo = new ConcurrentHashMap<>(info);
            return this.cachedInfo;
        }
    }

    public void setDebugMode(boolean p_debug) {
        debugMode = p_debug;
    }
    public boolean isDebugMode() {
        return debugMode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isOnline() {
        // Reads the static flag, so the answer is the same for every instance.
        return online;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public void markInitialized() {
        // Only sets the flag, which this class reads back just through isInitialized.
        initialized = true;
    }

}
