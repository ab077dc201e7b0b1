/*
 * Sends a JSON body by HTTP POST through HttpURLConnection and returns the response bytes through
 * a ValueHolder. The result is true only for a 200 response whose body was read to the end. Every
 * other outcome returns false and leaves the holder unchanged.
 */
package app.push.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    public static boolean postJson(String url, String jsonStr, int timeout, ValueHolder<byte[]> responseData) {
        // Inputs are checked before any network work: an empty url, a body that does not parse as
        // a JSON object, or a null holder returns false at once.
        if(JsonUtils.isEmpty(url) || !JsonUtils.isValidJson(jsonStr) || responseData == null) {
            return false;
        }
        HttpURLConnection httpURLConnection = null;
        try {
            URL mURL = new URL(url);
            httpURLConnection = (HttpURLConnection) mURL
                    .openConnection();
            httpURLConnection.setDoOutput(true);// 使用 URL 连接进行输出
            httpURLConnection.setDoInput(true);// 使用 URL 连接进行输入
            httpURLConnection.setUseCaches(false);// 忽略缓存
            httpURLConnection.setRequestMethod("POST");// 设置URL请求方法

            // timeout is in milliseconds and applies separately to connecting and to reading; e.g.
            // 5000 allows up to 5 s for each. A value of 0 means no timeout.
            httpURLConnection.setConnectTimeout(timeout);// 设置连接建立的超时时间
            httpURLConnection.setReadTimeout(timeout);// 设置网络报文收发超时时间

            // 设置请求属性
            httpURLConnection.setRequestProperty("Content-Type",
                    "application/json");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            // 连接,上面对httpURLConnection的属性配置必须全部在connect()方法执行之前
            httpURLConnection.connect();

            // 获得httpURLConnection对应的输出流
            try (DataOutputStream dos = new DataOutputStream(
                    httpURLConnection.getOutputStream())) {
                // The body is encoded as UTF-8, matching the Charset header.
                dos.write(jsonStr.getBytes(StandardCharsets.UTF_8));
                dos.flush();
            }

            // Any other status, including other 2xx codes, counts as failure, and the body is not
            // read.
            if(httpURLConnection.getResponseCode() == 200) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try (InputStream inputStream = httpURLConnection.getInputStream()) {
                    // The body is copied in 1024-byte chunks until read returns -1, so a body of
                    // any length is collected.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.close();
                }
                responseData.value = outputStream.toByteArray();
                return true;
            }
        } catch (Exception e) {
            // Exceptions such as a malformed URL or a timeout are logged and fall through to
            // return false.
            PushLogger.logError("JJPushSDK.HttpURLConnUtils", "doPostJson exception:" + e.toString());
        } finally {
            if (httpURLConnection != null) {
                // Runs on every path, so the connection is released whether the request succeeded,
                // failed or threw.
                httpURLConnection.disconnect();
            }
        }
        return false;
    }
}
