/*
 * Holds one process-wide client for a controller service and the state its response handlers
 * share. clientIp, lastIpQueryTime and uploadUrl are package fields that those handlers write
 * directly. Uploads take one of two paths. With a cached uploadUrl the bytes are posted straight
 * to it. With an empty one, the control URL is queried first through CrashUploadCallback.
 * UploadResponseHandler clears uploadUrl when a direct post fails, so the next upload goes back
 * through the control URL.
 */
package com.rallevia;

import android.content.Context;

/**
 * 与Server端通信的Client
 */
public class ControllerClient {
    final Context context;

    private String baseUrl;

    // 平台ID+平台KEY
    private final String uploadQuery = "?appid=UPLOAD_APP_ID&appkey=UPLOAD_APP_KEY";
    private final String controlQuery = "?appid=CONTROL_APP_ID&appkey=CONTROL_APP_KEY";

    // 唯一实例
    private static ControllerClient instance;

    String clientIp = "";
    long lastIpQueryTime = 0;
    String uploadUrl = "";


    /**
     * Returns null until getOrCreateInstance has run once.
     */
    public static ControllerClient getInstance() {
        synchronized (ControllerClient.class) {
            synchronized (ControllerClient.class) {
                return instance;
            }
        }
    }

    // 第一次调用时运行 创建唯一实例
    public static ControllerClient getOrCreateInstance(Context context, int logMode) {
        // Only the first call's context and logMode take effect; later calls return the existing
        // instance and ignore both arguments.
        synchronized (ControllerClient.class) {
            synchronized (ControllerClient.class) {
                if (instance == null) {
                    instance = new ControllerClient(context, logMode);
                }
                return instance;
            }
        }
    }

    // 构造函数
    // 根据 logMode 选择控制服务地址
    private ControllerClient(Context context, int logMode) {
        this.context = context;

        // logMode 1 picks the first controller address; every other value, including 0 and
        // negatives, picks the second.
        if (logMode == 1) {
            this.baseUrl = "https://controller-us.example/v1/app/controller";
        } else {
            this.baseUrl = "https://controller.example/v1/app/controller";
        }

    }

    final ResponseCallback createCallback(final UploadCallback callback) {
        return new UploadResponseHandler(this, callback);
    }

    public final void uploadJson(byte[] dataBytes, UploadCallback callback) {
        // Null data returns at once, and the callback is never called.
        if (dataBytes == null) return;

        try {
            Logger.debug("upload Json Asyn");
            UploadResponseHandler2 crashCallback = new UploadResponseHandler2(this, callback, dataBytes);
            String url = this.baseUrl;
            url = url + this.uploadQuery;
            HttpClient.getAsync(this.context, url, crashCallback);
        } catch (SecurityException e) {
            Logger.error("android.permission.INTERNET is required");
        } catch (Exception e) {
            Logger.error("HttpURLConnection error" + e);
        }
    }


    public final void uploadBytes(byte[] dataBytes, UploadCallback callback, boolean syn) {
        if (dataBytes == null) return;

        try {
            String url = this.uploadUrl;
            // A non-empty uploadUrl means a target is already known, so the data is posted
            // form-encoded straight to it. syn picks a blocking post on the calling thread or a
            // new worker thread.
            if (!url.isEmpty()) {
                ResponseCallback crashCallback = this.createCallback(callback);
                if (syn) {
                    HttpClient.postForm(url, crashCallback, dataBytes);
                } else {
                    HttpClient.postFormAsync(this.context, url, crashCallback, dataBytes);
                }
                return;
            } else {
                // With no known target, CrashUploadCallback receives the data and the syn flag,
                // and the control URL is queried first.
                CrashUploadCallback crashCallback = new CrashUploadCallback(this, callback, syn, dataBytes);
                url = this.baseUrl;
                url = url + this.controlQuery;
                if (syn) {
                    HttpClient.get(url, crashCallback);
                } else {
                    HttpClient.getAsync(this.context, url, crashCallback);
                }
                return;
            }
        } catch (SecurityException e) {
            Logger.error("android.permission.INTERNET is required");
        } catch (Exception e) {
            Logger.error("HttpURLConnection error" + e);
        }

        // Reached only after one of the catches has run, because both branches return. Dropping
        // the cached target makes the next call query the control URL again.
        this.uploadUrl = "";
    }

    public final String getClientIp() {
        return this.clientIp == null ? "" : this.clientIp;
    }

    public final String fetchClientIp() {
        // 获取当前时间 将作为缓存标记
        long time = System.currentTimeMillis();
        // Throttles queries to one per 60 seconds. With the last query at 100000 ms, a call at
        // 150000 ms has a gap of 50000, so it skips the request and returns the cached value. The
        // first call always queries because lastIpQueryTime starts at 0.
        if (time - this.lastIpQueryTime > 60000L) {
            // The time is stored before the request, so a failed query also holds off retries for
            // 60 seconds.
            this.lastIpQueryTime = time;
            ResponseCallback ipCallBack = new ClientIpResponseHandler(this);
            String url = this.baseUrl;
            url = url + this.controlQuery;
            // Blocks on the caller's thread, and ClientIpResponseHandler updates clientIp before
            // get returns, so the value read below already reflects this query.
            HttpClient.get(url, ipCallBack);
        }

        return this.clientIp == null ? "" : this.clientIp;
    }
}
