/*
 * Initializes the OAID service of MSAUtil with a certificate, trying up to three sources and
 * recording the outcome in ConfigPrefs. initOaid first tries the PEM bundled in assets while
 * PEM_VALID_KEY is true, then falls back to the cached certificate. initWithCert passes in a new
 * certificate, caches it when accepted and turns the asset attempt back on when it is rejected. An
 * init result of 3 means the certificate was rejected, and certCacheCleared records that initOaid
 * discarded the cache for that reason. The remaining methods forward to the MSAUtil singleton or
 * report static flags.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomcore.utils.MSAUtil;

public class OaidHelper {
    public static final String TAG = "OAIDHelper";

    public static final String OAID_SDK_VERSION = "oaid_sdk_2.2.0";
    public static final String OAID_SEC_LIB_NAME = "msaoaidsec";
    /**
     * Set in the finally block of loadOaidLibrary, so it becomes true even when System.loadLibrary
     * threw; it tells only that loading was attempted.
     */
    public static boolean libLoaded = false;
    public static boolean certCacheCleared = false;
    public static final String CERT_CACHE_KEY = "msa.cert.cache";
    public static final String PEM_VALID_KEY = "msa.pem.valid";
    /**
     * 初始化 MSA SDK，返回 3 表示证书无效
     */
    public static int
    initOaid(final Context context) {
        // 读取原生证书数据
        if (ConfigPrefs.getBooleanValue(context, PEM_VALID_KEY, true)) {
            // The third argument of each init call differs by source: 1 for the asset PEM, 2 for
            // the cached certificate, 3 for a certificate passed to initWithCert.
            String pemCert = MSAUtil.getInstance().loadPemFromAssetFile(context);
            if (!TextUtils.isEmpty(pemCert)) {
                int ret = MSAUtil.getInstance().init(context, pemCert, 1);
                // Any result other than 3 is returned at once, so the cached certificate is not
                // read when the asset PEM works.
                if (ret != 3) {
                    return ret;
                }
            }
            // 原生证书无效也无法更新，把标记位置为false，以后初始化都只使用服务端下发的证书数据。
            ConfigPrefs.saveBooleanValue(context, PEM_VALID_KEY, false);
        }

        // 尝试使用缓存证书
        String oaidCache = ConfigPrefs.getStringValue(context, CERT_CACHE_KEY, "");
        int ret = MSAUtil.getInstance().init(context, oaidCache, 2);
        if (3 == ret) {
            // Clearing the cache stops later calls from retrying the rejected certificate until
            // initWithCert stores one that is accepted.
            ConfigPrefs.saveStringValue(context, CERT_CACHE_KEY, "");
            certCacheCleared = true;
        }
        return ret;
    }

    public static String getOaidEmptyReason2() {
        return MSAUtil.getInstance().getOaidEmptyReason();
    }

    public static boolean isCertCleared() {
        return certCacheCleared;
    }

    public static boolean isRequestDone2() {
        return MSAUtil.getInstance().isRequestDone();
    }

    /**
     * 加载静态库
     */
    public static void loadOaidLibrary() {
        try {
            System.loadLibrary(OAID_SEC_LIB_NAME);
        } catch (final Throwable localThr) {
            Log.e(TAG, "load failed, not find oaid lib  --" + "MSAUtil" + "-- ");
        } finally {
            libLoaded = true;
        }
    }

    /**
     * 静态库是否加载
     */
    public static boolean isLibLoaded(){
        return libLoaded;
    }

    /**
     * 工程里是否有移动安全盟商SDK
     */
    public static boolean hasMdidSdk(Context context) {
        boolean isMdidWorkable = true;
        // 判断OAID SDK 工程包中的IIdentifierListener类
        if (!AdChannelHelper.isClassAvailable(context,
                "com.bun.miitmdid.interfaces.IIdentifierListener")) {
            isMdidWorkable = false;
        }
        if (!AdChannelHelper.isClassAvailable(context,
                "com.bun.miitmdid.core.MdidSdkHelper")) {
            isMdidWorkable = false;
        }
        return isMdidWorkable;
    }

    /**
     * 设置回调接口
     */
    public static void setDataListener2(IGeneralCallback callback) {
        MSAUtil.getInstance().setDataListener(callback);
    }

    public static int initWithCert(Context context, String cert) {
        // Reset first, so isCertCleared reports only a clearing that happens after the latest
        // certificate passed in here.
        certCacheCleared = false;
        // 使用下发证书
        int ret = MSAUtil.getInstance().init(context, cert, 3);
        if (ret != 3) {
            // 只在证书有效的情况下缓存证书到本地
            Log.i(TAG, "server cert data is valid, save cache");
            ConfigPrefs.saveStringValue(context, CERT_CACHE_KEY, cert);
        }
        else {
            // 不移除缓存数据,但本次设置为true
            ConfigPrefs.saveBooleanValue(context, PEM_VALID_KEY, true);
        }
        return ret;
    }

    public static String getOAID2() {
        String oaid = MSAUtil.getInstance().getOAID();
        return  oaid;
    }
}
