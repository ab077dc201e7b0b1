/*
 * Holds registration state in static fields and runs device activation, config fetch and access
 * point registration against MultipathCore. activateDevice sets dataKey and uuid, which register
 * and initSlaConfig read, so it must run first when those are not supplied otherwise. register
 * checks the network, loads or reuses the config, clears expired cache files, takes an optional
 * server IP and socks port from the proxy plugin, and sends a JSON RegisterConfig to the core. It
 * parses the AccessPoint reply, retries once on network 0 for two failure codes, and stores the
 * token, public IP and detect addresses in the statics. Results are returned as successCode or an
 * MpAccErrorCode value, with exceptions mapped by message text.
 */
package com.android.linkboost.multi.register;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.linkboost.multi.AccEventNotifier;
import com.android.linkboost.multi.AccFileCleaner;
import com.android.linkboost.multi.AccPluginManager;
import com.android.linkboost.multi.AccProxyPlugin;
import com.android.linkboost.multi.AccSharedPrefs;
import com.android.linkboost.multi.AccessPoint;
import com.android.linkboost.multi.ActivateRequest;
import com.android.linkboost.multi.DeviceUtils2;
import com.android.linkboost.multi.GetConfigRequest;
import com.android.linkboost.multi.MpAccErrorCode;
import com.android.linkboost.multi.MultipathCore;
import com.android.linkboost.multi.NetworkMonitor2;
import com.android.linkboost.multi.NetworkUtils;
import com.android.linkboost.multi.RegisterConfig;
import com.android.linkboost.multi.SdkConfig2;
import com.android.linkboost.multi.log.MpAccLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MpAccRegister {
    /**
     * 0 means the calling service runs register itself; MeasureService overwrites this from its
     * intent.
     */
    public static int serverMode = 1;
    public static String dataKey = "";
    public static String uuid = "";
    public static int startForeground = 1;
    public static String publicIp = "";
    public static int publicPort = -1;
    public static boolean useHarmony = false;
    public static int socksPort = -1;
    public static String accessIp = "";
    public static int env = 0;
    public static HashMap<Integer, String> ipMap = new HashMap<>();
    public static ArrayList<String> detectAddrs = new ArrayList<>();
    public static long timeout = 10;
    /**
     * Zero is the success value returned by register and initSlaConfig and compared against by
     * callers.
     */
    public static int successCode = 0;
    public final static Gson gson = new Gson();


    /**
     * Static synchronized, so register and activateDevice share the class lock and never run at
     * the same time.
     */
    public synchronized static int register(Context context, int customMode) {
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return MpAccErrorCode.NO_CONNECTED_NETWORK_CARD.getValue();
            }
            // initSlaConfig fails only when the device is reported unsupported; every other
            // outcome lets registration continue.
            int code = initSlaConfig(dataKey, customMode);
            if (code != successCode) {
                return code;
            }
            // Times are in seconds. If the stored library expiry is 1000 and now is 1001, both
            // cache files are deleted before registering.
            if (System.currentTimeMillis() / 1000L > AccSharedPrefs.getLastSyncTime()) {
                MpAccLog.i("MpAccRegister", "register:ipLib timeout,delete all cache file");
                AccFileCleaner.deleteFile(context, "IPLib.txt");
                AccFileCleaner.deleteFile(context, "MpAccFile.txt");
            }
            String serverIP = "";
            AccProxyPlugin accProxyPlugin = AccPluginManager.getInstance().getAccProxyPlugin();
            // With a proxy plugin, both a non-empty server IP and a socks port other than -1 are
            // required; without one, serverIP stays empty and socksPort keeps its previous value.
            if (accProxyPlugin != null) {
                serverIP = accProxyPlugin.getServerIp();
                socksPort = accProxyPlugin.getSocksPort();
                if (TextUtils.isEmpty(serverIP) || socksPort == -1) {
                    return MpAccErrorCode.INAVLID_ACC_PROXY_PLUGIN.getValue();
                }
            }
            RegisterConfig registerConfig = new RegisterConfig();
            registerConfig.setUuid(uuid);
            registerConfig.setDataKey(dataKey);
            registerConfig.setServerIp(serverIP);
            String config = gson.toJson(registerConfig);
            String accessPointJson = MultipathCore.register(context, config, timeout);
            if (TextUtils.isEmpty(accessPointJson)) {
                MpAccLog.e("MpAccRegister", "accessPoint json is empty");
                return MpAccErrorCode.ACC_AUTHENTICATION_FAILED.getValue();
            }
            AccessPoint accessPoint = gson.fromJson(accessPointJson, AccessPoint.class);
            MpAccLog.i("MpAccRegister", "register:" + accessPoint);
            // One retry, only when mobile data is not connected and the code is UDP ping failure
            // or authentication timeout: network 0 is requested, the core is bound to it, and the
            // same config is sent again.
            if (!NetworkUtils.isMobileNetworkConnected(context) && (accessPoint.getCode() == MpAccErrorCode.ACCESS_POINT_UDPING_FAILED.getValue() || accessPoint.getCode() == MpAccErrorCode.ACC_AUTHENTICATION_TIMEOUT.getValue())) {
                MpAccLog.w("MpAccRegister", "Network abnormality, re-register");
                NetworkMonitor2 networkMonitor = NetworkMonitor2.getInstance(context);
                // If network 0 cannot be obtained, the first attempt's code is returned unchanged.
                if (networkMonitor.syncRequestNetwork(0) == null) {
                    return accessPoint.getCode();
                }
                MultipathCore.bindNetwork(0);
                accessPointJson = MultipathCore.register(context, config, timeout);
                if (TextUtils.isEmpty(accessPointJson)) {
                    MpAccLog.e("MpAccRegister", "accessPoint json is empty");
                    return MpAccErrorCode.ACC_AUTHENTICATION_FAILED.getValue();
                }
                accessPoint = gson.fromJson(accessPointJson, AccessPoint.class);
                MpAccLog.i("MpAccRegister", "register:" + accessPoint);
            }
            // A reply that is not registered returns the server's own code, not a local error
            // value.
            if (!accessPoint.isRegistered()) {
                MpAccLog.e("MpAccRegister", "accessPoint is not registered");
                return accessPoint.getCode();
            }
            // The stored expiry is the one compared against the clock at the next register.
            AccSharedPrefs.setLastSyncTime(accessPoint.getIpLibraryExpireTime());
            saveFinalPublicIp(accessPoint);
            saveDetectAddrs(accessPoint);
            accessIp = accessPoint.getToken();
        } catch (Exception e) {
            String message = e.getMessage();
            if (TextUtils.isEmpty(message)) {
                return MpAccErrorCode.ACC_AUTHENTICATION_EXCEPTION.getValue();
            }
            MpAccLog.e("MpAccRegister", "register:" + message);
            if (message.contains("context deadline exceeded")) {
                return MpAccErrorCode.ACC_AUTHENTICATION_TIMEOUT.getValue();

            } else if (message.contains("sdk register failed")) {
                return MpAccErrorCode.ACCOUNT_AUTHENTICATION_ERROR.getValue();
            } else {
                return MpAccErrorCode.ACC_AUTHENTICATION_EXCEPTION.getValue();
            }
        } finally {
            // Runs on every exit from the try, including the early return when no network is
            // available.
            MultipathCore.finishRegister();
        }
        return successCode;
    }


    public static void setEnv(Context context, int env) {
        // The cache file is cleared only when the environment actually changes; setting the same
        // value keeps it.
        if (env != MpAccRegister.env) {
            AccFileCleaner.deleteFile(context, "MpAccFile.txt");
        }
        MpAccRegister.env = env;
    }

    public static int initSlaConfig(String dataKey, int accPolicy) {
        try {
            // A cached config is reused when it was saved for the same mode and its save time, in
            // seconds, is still in the future; no request is sent then.
            if (AccSharedPrefs.getAccMode() == accPolicy && System.currentTimeMillis() / 1000L < AccSharedPrefs.getSaveTime()) {
                return successCode;
            }
            GetConfigRequest configRequest = buildRegisterRequest(dataKey, accPolicy);
            MpAccLog.i("MpAccRegister", "initSlaConfig:" + configRequest);
            String configReq = gson.toJson(configRequest);
            String contentStr = MultipathCore.getConfig(configReq, timeout);
            MpAccLog.i("MpAccRegister", "initSlaConfig getConfigRsp:" + contentStr);
            // An empty response, like any exception below, still returns successCode, so
            // registration carries on with whatever config is already stored.
            if (TextUtils.isEmpty(contentStr)) {
                MpAccLog.e("MpAccRegister", "initSlaConfig:config str is empty");
                return successCode;
            }
            SdkConfig2 sdkConfig = gson.fromJson(contentStr, SdkConfig2.class);
            // Only an explicit disabled flag in the parsed config stops registration.
            if (!sdkConfig.isMpAccEnable()) {
                return MpAccErrorCode.UNSUPPORT_ACC_DEVICE.getValue();
            }
            AccSharedPrefs.saveConfig(sdkConfig.getSlaConfig(), accPolicy, sdkConfig.getExpireTime(), sdkConfig.isMultiOperatorEnable());
        } catch (Exception e) {
            String message = e.getMessage();
            MpAccLog.e("MpAccRegister", "initSlaConfig:" + message);
            return successCode;
        }
        return successCode;
    }

    public static GetConfigRequest buildRegisterRequest(String dataKey, int accPolicy) {
        GetConfigRequest configRequest = new GetConfigRequest();
        configRequest.setDataKey(dataKey);
        configRequest.setMode(accPolicy);
        configRequest.setDeviceBrand(Build.BRAND);
        configRequest.setSdkVersion("2.5.3");
        configRequest.setDeviceModel(Build.MODEL);
        // accType is 1 when useHarmony is set and 0 otherwise; the ROM version is added only when
        // the device itself reports HarmonyOS.
        configRequest.setAccType(useHarmony ? 1 : 0);
        if (DeviceUtils2.isHarmonyOs()) {
            configRequest.setRomVersion("harmony_" + DeviceUtils2.getHarmonyOsVersion());
        }
        return configRequest;
    }


    /**
     * 保存探测地址
     */
    public static void saveDetectAddrs(AccessPoint accessPoint) {
        // Cleared first, so a reply without detect info leaves the list empty instead of keeping
        // the old addresses.
        detectAddrs.clear();
        AccessPoint.DetectInfo[] detectInfos = accessPoint.getDetectInfos();
        if (detectInfos == null) {
            return;
        }
        StringBuilder finalDetectAddr = new StringBuilder();
        // The separator is added whenever the builder is already non-empty, before the next
        // address is checked. For "A:80" then "B:90", detectAddrs becomes [A, B] and the joined
        // string is "A:80;B:90".
        for (AccessPoint.DetectInfo detectInfo : detectInfos) {
            if (!TextUtils.isEmpty(finalDetectAddr.toString())) {
                finalDetectAddr.append(";");
            }
            String detectAddr = detectInfo.getDetectAddr();
            if (!TextUtils.isEmpty(detectAddr)) {
                detectAddrs.add(detectAddr.split(":")[0]);
                finalDetectAddr.append(detectAddr);
            }
        }
        AccEventNotifier.updateDetectAddr(finalDetectAddr.toString());
        MpAccLog.i("MpAccRegister", "finalDetectAddr:" + finalDetectAddr);
    }

    /**
     * 保存公网IP
     */
    public static void saveFinalPublicIp(AccessPoint accessPoint) {
        // Expects at least one public info entry; both branches read the array without a null or
        // length check.
        AccessPoint.PublicInfo[] publicInfos = accessPoint.getPublicInfos();
        //多运营商
        boolean multiOperatorEnable = AccSharedPrefs.isFlagEnabled();
        MpAccLog.i("MpAccRegister", "multiOperatorEnable:" + multiOperatorEnable);
        if (multiOperatorEnable) {
            StringBuilder finalPublicIp = new StringBuilder();
            // For each entry, the host before the colon and ":weight" are appended. For "A:443"
            // with weight 3 and "B:8443" with weight 1, publicIp becomes "A:3,B:1" and publicPort
            // ends as 8443, the last parsed port.
            for (AccessPoint.PublicInfo publicInfo : publicInfos) {
                if (!TextUtils.isEmpty(finalPublicIp.toString())) {
                    finalPublicIp.append(",");
                }
                String addr = publicInfo.getPublicAddr();
                String[] addrs = addr.split(":");
                if (addrs != null && addrs.length >= 2) {
                    finalPublicIp.append(addrs[0]);
                    publicPort = Integer.parseInt(addrs[1]);
                }

                finalPublicIp.append(":").append(publicInfo.getWeight());
            }
            MpAccLog.i("MpAccRegister", "finalPublicIp:" + finalPublicIp);
            publicIp = finalPublicIp.toString();
        } else {
            // Single-operator mode uses only the first entry; an address without a port leaves
            // publicIp and publicPort unchanged.
            String[] addrs = publicInfos[0].getPublicAddr().split(":");
            if (addrs != null && addrs.length >= 2) {
                publicIp = addrs[0];
                publicPort = Integer.parseInt(addrs[1]);
            }
        }
    }

    public static synchronized void activateDevice(String vendor, String sn) {
        // A null sn returns before anything is stored, leaving dataKey and uuid as they were.
        if (sn == null) {
            return;
        }
        // The cached data key is reused only when vendor and sn both match the stored pair and a
        // key is already saved; otherwise the core is asked to activate and its answer is cached.
        if (vendor.equals(AccSharedPrefs.getVendor()) && sn.equals(AccSharedPrefs.getSn()) && !TextUtils.isEmpty(AccSharedPrefs.getDataKey())) {
            MpAccLog.i("MpAccRegister", "activateDevice: Get cache datakey");
            dataKey = AccSharedPrefs.getDataKey();
        } else {
            ActivateRequest activateRequest = new ActivateRequest();
            activateRequest.setSn(sn);
            activateRequest.setVendor(vendor);
            String req = gson.toJson(activateRequest);
            String datakey = MultipathCore.activate(req, timeout);
            dataKey = datakey;
            AccSharedPrefs.setDataKey(datakey);
        }

        AccSharedPrefs.setVendor(vendor);
        AccSharedPrefs.setSn(sn);
        // uuid is vendor and sn joined by an underscore, for example "v_123" for vendor "v" and sn
        // "123".
        uuid = vendor + "_" + sn;
    }
}
