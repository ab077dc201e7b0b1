/*
 * Sends one GET or form-encoded POST through HttpURLConnection and copies the whole response body
 * into the caller's Ref. All three public methods reduce to request, which returns false on an
 * empty url, a null Ref, a non-200 status or any exception, logging the last two through
 * LogUtils.logE. The timeout applies to connecting and to reading separately.
 */
package cn.jj.sdkcomtools.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.jj.sdkcomtools.utils.Container.Ref;

/**
 * HttpURLConnection的GET/POST封装，仅HTTP 200时返回true并把应答放入data
 */
public class HttpURLConnUtils {
    private static final String TAG = "HttpURLConnUtils";
    /**
     * Ten seconds, in milliseconds, used for both connect and read.
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    public static boolean doGet(String url, Ref<byte[]> data) {
        return doGet(url, DEFAULT_TIMEOUT, data);
    }

    public static boolean doGet(String url, int timeout, Ref<byte[]> data) {
        return request("GET", url, null, timeout, data);
    }

    /**
     * @param params 表单参数，如"a=1&b=2"
     */
    public static boolean doPost(String url, String params, Ref<byte[]> data) {
        return request("POST", url, params, DEFAULT_TIMEOUT, data);
    }

    private static boolean request(String method, String url, String body, int timeout, Ref<byte[]> data) {
        // Rejected before any connection is opened, so nothing is logged for these cases.
        if (StringUtils.isEmptyString(url) || data == null) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            // A null body means GET and no output stream is opened; a POST with "" still sends an
            // empty body.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            // Only exactly 200 counts; every other status, including other 2xx codes, returns
            // false.
            if (conn.getResponseCode() != 200) {
                LogUtils.logE(TAG, method + " " + url + " response code:" + conn.getResponseCode());
                return false;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 1 KB at a time until end of stream; the whole body is held in memory.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            is.close();
            // Set only here, so on any false return the Ref keeps whatever it held before.
            data.obj = out.toByteArray();
            return true;
        } catch (Exception e) {
            LogUtils.logE(TAG, method + " " + url + " exception:" + e.toString());
            return false;
        } finally {
            // Runs on every path once a connection exists, including the early non-200 return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
