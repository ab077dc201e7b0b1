/*
 * Wraps MdidSdkHelper as a lazily created singleton that sets up the certificate and SDK, then
 * receives OAID, VAID and AAID through the onSupport callback. A caller sets an IGeneralCallback
 * with setDataListener and then calls init. init returns 0 for success, 2 when the IDs will arrive
 * later through onSupport, 1 for other errors and 3 for certificate problems. Every outcome stores
 * a short code in oaidEmptyReason explaining an empty OAID. If the supplier reports limited
 * access, permission is requested and init is run again with the saved certificate.
 * sendRequestOAIDResult then hands the OAID to the listener once.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.router.IGeneralCallback;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

import unnamed.OaidHelper;

public class MSAUtil implements IIdentifierListener {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MSAUtil instance;
    /**
     * Set only by onSupport, so it stays empty until the SDK callback has run.
     */
    private String oaid=""; //用 getter
    private String vaid="";
    private String aaid="";
    /**
     * Written by init, saveCertErrorReason, onSupport and the permission callbacks; reset to empty
     * only when init after a permission grant returns 0 or 2.
     */
    private String oaidEmptyReason=""; //用 getter
    private Context mContext = null;
    /**
     * Once true, later init calls skip InitCert entirely, so a different certData passed
     * afterwards is not loaded.
     */
    private boolean isCertInit = false;
    /**
     * Passed as the logging flag to MdidSdkHelper.InitSdk.
     */
    public boolean isSDKLogOn = true; //开关，调试与初调的时候为 true;
    private static final String TAG = "MSAUtil";
    /**
     * Folder prefix of the asset path built in loadPemFromAssetFile.
     */
    private final String subAssetsDirName = "msacerts/";
    /**
     * One-shot listener; sendRequestOAIDResult nulls it after the first delivery.
     */
    private IGeneralCallback mDataListener = null;

    /**
     * Saved only when InitSdk reports the sync-ok or delayed code, so the permission retry reuses
     * a certificate that passed the SDK check.
     */
    private String mCertData = "";  //保存证书，授权后重新初始化时使用
    private int mCertSrcType = 1;   //保存证书类型，授权后重新初始化时使用
    /**
     * Starts true so isRequestDone reports done before any init; init clears it and each terminal
     * path sets it back.
     */
    private boolean isRequestOAIDDone = true;

    private MSAUtil() {
        Log.i(TAG, "isPreLoadLib:" + OaidHelper.isLibLoaded());
        // The native library is loaded here only when OaidHelper reports that it is not already
        // loaded.
        if (!OaidHelper.isLibLoaded()) {
            String archHint = loadLibrary("msaoaidsec");
            Log.i(TAG, "Arch:" + archHint);
        }
    }

    public static MSAUtil getInstance() {
        if (instance == null) {
            instance = new MSAUtil();
        }
        return instance;
    }

    /**
     * Asks the user for OAID permission; the listener below either retries init or ends the
     * request with a reason code.
     */
    private void needRequestOAIDPermission() {
        Log.i(TAG, "request oaid permission ");

        MdidSdkHelper.requestOAIDPermission(mContext, new IPermissionCallbackListener() {
            @Override
            public void onGranted(String[] permissionList) {
                Log.i(TAG, "request oaid permission, user granted");
                // mContext and isCertInit are already set at this point, so init goes straight to
                // InitSdk, which reports to onSupport again.
                int getDeviceIdsRet = init(mContext, mCertData, mCertSrcType);
                Log.i(TAG, "init again after user granted permission, ret is " + getDeviceIdsRet);
                // With 0 or 2 the result is still expected through onSupport, so the listener is
                // kept and no result is sent here.
                if (getDeviceIdsRet == 0 || 2 == getDeviceIdsRet) {
                    //初始化返回 OK，或延回结果还需等待回调
                    oaidEmptyReason = "";
                } else {
                    // For example, a retry that ends with "syncDevNotSupport" leaves the reason
                    // "syncDevNotSupport_granted".
                    oaidEmptyReason = oaidEmptyReason + "_granted";

                    sendRequestOAIDResult();
                }
            }

            @Override
            public void onDenied(List<String> permissionList) {
                Log.i(TAG, "request oaid permission, user denied");
                oaidEmptyReason = "async_user_denied";

                sendRequestOAIDResult();
            }

            @Override
            public void onAskAgain(List<String> permissionList) {
                Log.i(TAG, "request oaid permission, not ask again");
                oaidEmptyReason = "async_user_not_ask_again";

                sendRequestOAIDResult();
            }
        });
    }

    /**
     * Marks the request finished and always reports code 0 with the current oaid, which may be
     * empty; callers read getOaidEmptyReason for the cause.
     */
    private void sendRequestOAIDResult() {
        Log.i(TAG, "sendRequestOAIDResult");
        isRequestOAIDDone = true;

        if (mDataListener != null) {
            mDataListener.onMsgResp(0, oaid);
            // Later calls notify nobody until setDataListener is called again.
            mDataListener = null; //只回调一次
        }
    }

    public String getAAID() {
        Log.i(TAG, "AA_ID:" + aaid);
        return aaid;
    }

    public String getOAID() {
        Log.i(TAG, "OA_ID:" + oaid);
        Log.i(TAG, "OA_ID empty reason is " + oaidEmptyReason);
        return oaid;
    }

    public String getOaidEmptyReason() {
        Log.i(TAG, "oa_id empty reason:" + oaidEmptyReason);
        return oaidEmptyReason;
    }

    public String getVAID() {
        Log.i(TAG, "VA_ID:" + vaid);
        return vaid;
    }

    /*
     * 返回值：0 成功，1 其它错误，2 结果稍后通过回调返回，3 证书初始化失败
     */
    public int init(Context context, String certData, int certSrcType) {
        // Marks the request as in progress; every early return below restores it to true.
        isRequestOAIDDone = false;
        Log.i(TAG, "init Cert type:" + certSrcType + ", data length:" + (certData == null ? 0 : certData.length()));

        //先检查安卓版本，msa 目前只支持安卓9.0及以上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Log.i(TAG, "init return ret:" + 0 + ", low android version");
            oaidEmptyReason = "belowAndroid9";
            isRequestOAIDDone = true;
            return 0;
        }

        // The context is stored on the first successful call only; later calls ignore the context
        // argument.
        if (mContext == null) {
            if (context == null) {
                Log.e(TAG, "init return ret:" + 1 + ", context is null");
                oaidEmptyReason = "contextNull";
                isRequestOAIDDone = true;
                return 1;
            }

            mContext = context.getApplicationContext();  //这里要用application context
        }

        if (!isCertInit) {
            // An Error thrown by the SDK is caught and counted as a failed certificate, so init
            // still returns 3 instead of throwing.
            try {
                isCertInit = MdidSdkHelper.InitCert(mContext, certData);
            } catch (Error err) {
                err.printStackTrace();
                isCertInit = false;
            }
        }

        //如果证书本身出了问题，后面的 init 会全部失败，所以在此处检查并直接返回
        if (!isCertInit) {
            // Records where the bad certificate came from before returning.
            saveCertErrorReason(certSrcType, certData);

            Log.e(TAG, "init return ret:" + 3 + ", cert init failed, " + oaidEmptyReason);
            isRequestOAIDDone = true;
            return 3;
        }

        Log.i(TAG, "init Cert return true");

        // Stays 0 if InitSdk throws an Error; 0 matches none of the known codes below, so that
        // case ends as "syncCode0" and a return of 1.
        int getDeviceIdsRet = 0;
        try {
            // Passing this registers onSupport as the receiver of the asynchronous IDs.
            int code = MdidSdkHelper.InitSdk(mContext, isSDKLogOn, true, false, false, this);
            getDeviceIdsRet = code;
        } catch (Error err) {
            Log.e(TAG, "InitSdk error:" + err.toString());
            err.printStackTrace();
        }

        Log.i(TAG, "init sdk code :" + getDeviceIdsRet);
        // Maps the SDK codes onto this method's 0 to 3 results; only the certificate code goes
        // through saveCertErrorReason.
        if (getDeviceIdsRet == 1008616) {
            saveCertErrorReason(certSrcType, certData);

            getDeviceIdsRet = 3; //证书不正确直接返回
            Log.w(TAG, "cert not init or check not pass, " + oaidEmptyReason);
        } else if (getDeviceIdsRet == 1008612) {
            getDeviceIdsRet = 1;
            Log.w(TAG, "device not support");
            oaidEmptyReason = "syncDevNotSupport";
        } else if (getDeviceIdsRet == 1008613) {
            getDeviceIdsRet = 1;
            oaidEmptyReason = "syncLoadConfErr";
            Log.w(TAG, "failed to load config file");
        } else if (getDeviceIdsRet == 1008611) {
            getDeviceIdsRet = 1;
            oaidEmptyReason = "syncManufacturerNotSupport";
            Log.w(TAG, "manufacturer not supported");
        } else if (getDeviceIdsRet == 1008615) {
            getDeviceIdsRet = 1;
            oaidEmptyReason = "syncSDKCallErr";
            Log.w(TAG, "sdk call error");
        } else if (getDeviceIdsRet == 1008614) {
            getDeviceIdsRet = 2;  //延后返回，稍后等回调
            Log.i(TAG, "result delay (async)");
            // Kept so needRequestOAIDPermission can run init again after the user grants
            // permission.
            mCertData = certData;
            mCertSrcType = certSrcType;
        } else if (getDeviceIdsRet == 1008610) {
            getDeviceIdsRet = 0;
            Log.i(TAG, "result ok (sync)");
            mCertData = certData;
            mCertSrcType = certSrcType;
        } else {
            Log.w(TAG, "getDeviceIds: unknown code: " + getDeviceIdsRet);
            oaidEmptyReason = "syncCode" + getDeviceIdsRet;
            getDeviceIdsRet = 1;
        }

        // Only 0 and 2 leave the request open, waiting for onSupport to call
        // sendRequestOAIDResult.
        if (getDeviceIdsRet != 0 && 2 != getDeviceIdsRet) {
            isRequestOAIDDone = true;
        }

        Log.i(TAG, "init return ret:" + getDeviceIdsRet);
        return getDeviceIdsRet;
    }

    public boolean isRequestDone() {
        return isRequestOAIDDone;
    }

    /**
     * Reads ro.product.cpu.abi through reflection on SystemProperties. The library is skipped on
     * x86 or when the read fails, and a load failure is ignored. Only the arch hint string comes
     * back.
     */
    public String loadLibrary(String libName) {
        boolean is_x86 = false;

        try {
            Class classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", new Class[] { String.class, String.class });
            String ret = (String) getMethod.invoke(classType, new Object[] { "ro.product.cpu.abi", "" });

            is_x86 = ret.contains("x86");

        } catch (Throwable e) {
            //读取失败时按 x86 处理，不加载库
            is_x86 = true;
        }

        try {
            if (!is_x86) {
                System.loadLibrary(libName);
            }
        } catch (Throwable ignored) {
        }

        return "Arch: " + (is_x86 ? "x86" : "Not x86");
    }

    /**
     * Builds msacerts/<package>.cert.pem; for package com.example the asset is
     * msacerts/com.example.cert.pem. Each line is rejoined with '\n', and an empty string is
     * returned on IOException.
     */
    public String loadPemFromAssetFile(Context context) {
        String assetFile = subAssetsDirName + context.getPackageName() + ".cert.pem";
        Log.i(TAG, "loadPemFromAssetFile assetFileName:" + assetFile);

        try (InputStream is = context.getAssets().open(assetFile);
             BufferedReader bf = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while((line = bf.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }

            Log.i(TAG, "loadPemFromAssetFile success");
            return sb.toString();
        } catch (IOException ioException) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
    }

    @Override
    public void onSupport(IdSupplier _supplier) {
        // A null supplier ends the request at once, so the listener still gets its single
        // callback.
        if (_supplier == null) {
            Log.e(TAG, "OnSupport _supplier is null");
            oaidEmptyReason = "async_idSupplier_null";

            sendRequestOAIDResult();

            return;
        }

        // The IDs are stored before any checks, so the getters return whatever the supplier gave
        // even in the limited and unsupported cases.
        oaid = _supplier.getOAID();
        vaid = _supplier.getVAID();
        aaid = _supplier.getAAID();
        Log.i(TAG, "OnSupport idSupplier oa_id:" + oaid);
        Log.i(TAG, "OnSupport isSupported:" + _supplier.isSupported() + ", isLimited:" + _supplier.isLimited() + ", supportPermission:" + _supplier.isSupportRequestOAIDPermission() + ", mDataListener == null is " + (mDataListener == null));

        if (_supplier.isSupported()) {
            // Returns without sending a result while permission is being requested; the result
            // comes later from the permission callbacks or from the retried init's onSupport.
            if (_supplier.isLimited()) { //出现这种情况可能是因为现在是限制 OAID 获取，让第一次获取 OAID 的时候申请权限
                boolean needRequest = _supplier.isSupportRequestOAIDPermission();
                if (needRequest) {
                    oaidEmptyReason = "async_limit_permission_requesting";

                    needRequestOAIDPermission();
                } else {
                    oaidEmptyReason = "async_limit_not_req_permission";

                    sendRequestOAIDResult();
                }

                return; //上面已分别处理，直接返回
            } else {
                // Supported, not limited, but still no OAID.
                if (TextUtils.isEmpty(oaid)) {
                    oaidEmptyReason = "async_not_limit_exception";
                }
            }
        } else {
            oaidEmptyReason = "async_not_support";
        }

        // A non-empty OAID does not reset the reason, so it keeps whatever value it had before.
        sendRequestOAIDResult();
    }

    /**
     * Must be set before init to receive the asynchronous result; it is cleared after one
     * delivery.
     */
    public void setDataListener(IGeneralCallback dataListener) {
        mDataListener = dataListener;
    }

    /**
     * Maps source type 1, 2 and 3 to apk, cache and server; any other type is kept as a number. A
     * null or empty certData adds "_empty", so type 3 with no data gives
     * "certInitErr_server_empty".
     */
    private void saveCertErrorReason(int certSrcType, String certData) {
        String certSrc = "";
        switch (certSrcType) {
            case 1: { //本地
                certSrc = "apk";
            }
            break;
            case 2: { //本地缓存
                certSrc = "cache";
            }
            break;
            case 3: { //服务器
                certSrc = "server";
            }
            break;
            default: {
                oaidEmptyReason = "certInitErr_" + certSrcType;
            }
            break;
        }

        if (!certSrc.isEmpty()) {
            oaidEmptyReason = "certInitErr_" + certSrc;
        }

        if (TextUtils.isEmpty(certData)) {
            oaidEmptyReason = oaidEmptyReason + "_empty";
        }
    }
}
