/*
 * Downloads a terms page with HTTP GET and pulls a version string and an optional tip text out of
 * its head section into a caller-supplied map. fetchVersionInfo is static and does blocking
 * network I/O with 5-second connect and read timeouts. VersionCheckTask calls it once per URL and
 * reads the "version" and "tip" entries it fills in. The instance only carries a Context for those
 * callers.
 */
package cn.jj.termspopup.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 更新版本帮助类：用于获取指定协议的版本信息
 */
public class HtmlFetcher {

    public Context context;
    public static HtmlFetcher instance;

    /**
     * 获取信息，元数据包含版本号 和 重弹窗版本检测的 提醒信息
     *
     * @param urlStr  协议地址，含有版本和更新信息
     * @param rawData 返回元数据
     * @return 协议地址内是否有相关信息
     */
    public static boolean fetchVersionInfo(HtmlFetcher fetcher, String urlStr, Map<String, String> rawData) {

        String urlContent = "";
        if (!TextUtils.isEmpty(urlStr)) {
            HttpURLConnection conn = null;
            InputStream in = null;
            try {
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                int code = conn.getResponseCode();
                if (HttpURLConnection.HTTP_OK == code) {
                    Log.d("JJTermsPopupSDK.SDKImpl", "GET request success, url:" + urlStr);

                    in = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length = 0;

                    while ((length = in.read(buffer)) != -1) {
                        baos.write(buffer, 0, length);
                    }

                    // The bytes are decoded with the platform default charset.
                    urlContent = new String(baos.toByteArray());
                    baos.close();
                    in.close();

                } else {
                    Log.e("JJTermsPopupSDK.SDKImpl", "GET request failed, url:" + urlStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        if (TextUtils.isEmpty(urlContent)) {
            Log.e("JJTermsPopupSDK.SDKImpl", "request html failed, url:" + urlStr);
            return false;
        }

        String headStr = "<head>";
        int headStartPos = urlContent.indexOf(headStr);
        int headEndPos = urlContent.indexOf("</head>");
        if ((-1 == headStartPos) || (-1 == headEndPos)) {
            Log.e("JJTermsPopupSDK.SDKImpl", "parse head data error");
            return false;
        }
        // Moves the start past "<head>" so the substring excludes the tag itself.
        headStartPos += headStr.length();

        String headContent = urlContent.substring(headStartPos, headEndPos);
        //版本号信息
        int versionStartPos = headContent.indexOf("<version>");
        int versionEndPos = headContent.indexOf("<version>", versionStartPos + 9);
        if ((-1 == versionStartPos) || (-1 == versionEndPos)) {
            Log.e("JJTermsPopupSDK.SDKImpl", "parse version data error");
            return false;
        }
        String versionVal = headContent.substring(versionStartPos + 9, versionEndPos).trim();

        //版本更新信息
        String versionInfoVal = "";
        // The tip uses the same pattern with the 20-character "<version_renew_info>" marker and is
        // not trimmed.
        versionStartPos = headContent.indexOf("<version_renew_info>");
        versionEndPos = headContent.indexOf("<version_renew_info>", versionStartPos + 20);
        if ((-1 != versionStartPos) && (-1 != versionEndPos)) {
            versionInfoVal = headContent.substring(versionStartPos + 20, versionEndPos);
        }

        rawData.put("version", versionVal);
        rawData.put("tip", versionInfoVal);
        return true;
    }

    public HtmlFetcher(Context context) {
        this.context = context;
    }
}
